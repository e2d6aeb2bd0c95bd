/*
 * Builds the side menu list from the course plan held in Constants.CsteApplication and wires it to
 * a MenuAdapter. It adds a search header that filters the adapter as the user types, and slides
 * the menu layout in or out. The constructor flattens chapters and their lessons into menuItems,
 * and the adapter then owns that list and rewrites it on each search. Clearing the field through
 * its clear icon fires onTextChanged again, which restores the full list.
 */
package com.sollavex.beans;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.sollavex.utils.Constants;
import com.sollavex.utils.Helpers;
import com.sollavex.utils.MenuAdapter;
import com.teldevo.picasa.R;

import java.util.ArrayList;
import java.util.Locale;

public class SideMenu implements TextWatcher, View.OnTouchListener {

	/**
	 * These are action codes for slideMenu. Any value other than SHOW slides the view out, but
	 * only HIDE makes it GONE afterwards.
	 */
	public int HIDE=0;
	public int SHOW=1;

	private View v;
	private MenuAdapter menuAdapter;
	private ListView lv;
	private EditText zoneRecherche;
	private Drawable search, search_del;
	private Helpers helpers;
	private TextView noResult;
	/**
	 * The adapter keeps this same list as its filtered view and clears and refills it on each
	 * search, so after a search it holds only the matches.
	 */
	public ArrayList<MenuItem> menuItems=new ArrayList<MenuItem>();
	/**
	 * This is read once, when the SideMenu is created, so Constants.CsteApplication must already
	 * be set or the constructor throws NullPointerException.
	 */
	public Application application=Constants.CsteApplication;

	public SideMenu(Context c, View layout, ListView lv, int recherche, int selected, TextView noResult) {
		helpers=new Helpers((Activity)c);
		this.v=layout;
		this.noResult=noResult;
		this.lv=lv;

		// Chapters and lessons share one numbering sequence. For example, chapter A with two
		// lessons and chapter B with one lesson give A=0, A's lessons 1 and 2, B=3 and B's lesson
		// 4. These numbers become the adapter's item ids and are compared with selected.
		int cpt=0;
		for (int i = 0; i < application.getPlanChapitre().size(); i++) {
			MenuItem m=new MenuItem(application.getPlanChapitre().get(i).getName(), true, cpt++);
			m.setLesson(null);
			menuItems.add(m);
			for(int j=0;j<application.getPlanChapitre().get(i).getLessons().size();j++){
				MenuItem m1=new MenuItem(application.getPlanChapitre().get(i).getLessons().get(j).getName(), false, cpt++);
				m1.setLesson(application.getPlanChapitre().get(i).getLessons().get(j));
				menuItems.add(m1);
			}
		}

		this.menuAdapter = new MenuAdapter(c, R.layout.menu_list_item, R.id.txtMenuItemTitle, menuItems, selected, noResult);

		this.search=c.getResources().getDrawable(R.drawable.search);
		this.search_del=c.getResources().getDrawable(R.drawable.search_del);

		LayoutInflater inflater=((Activity)c).getLayoutInflater();
		View header=inflater.inflate(recherche, lv,false);
		// The header cannot be selected, and it shifts ListView positions one above the matching
		// adapter positions.
		lv.addHeaderView(header, null, false);

		lv.setAdapter(menuAdapter);
		lv.setCacheColorHint(Color.TRANSPARENT);
		lv.setDividerHeight(0);
		lv.setDivider(null);

		zoneRecherche=(EditText)header.findViewById(R.id.zoneRecherche);
		zoneRecherche.addTextChangedListener(this);
		zoneRecherche.setOnTouchListener(this);
	}

	public void slideMenu(int action){
		
		Log.d("slide", "1");
		
		TranslateAnimation translation;
		int duration=500;

		translation=new TranslateAnimation(0, -400, 0, 0);
		if(action==SHOW){
			// The view is shown before the animation starts so it is seen moving in.
			this.v.setVisibility(View.VISIBLE);
			translation=new TranslateAnimation(-400, 0, 0, 0);
		}
		// Without this, the view would snap back to its start offset when the animation ends.
		translation.setFillAfter(true);
		translation.setDuration(duration);

		this.v.startAnimation(translation);
		// The view is set GONE once the slide-out ends, and the retained fill-after state is
		// cleared.
		if(action==HIDE){
			translation.setAnimationListener(new Animation.AnimationListener() {

				@Override
				public void onAnimationStart(Animation animation) {}

				@Override
				public void onAnimationRepeat(Animation animation) {}

				@Override
				public void onAnimationEnd(Animation animation) {
					v.setVisibility(View.GONE);
					v.clearAnimation();
				}
			});
		}
	}

	public MenuAdapter getMenuAdapter() {
		return menuAdapter;
	}

	public void setMenuAdapter(MenuAdapter menuAdapter) {
		this.menuAdapter = menuAdapter;
	}

	public ListView getLv() {
		return lv;
	}

	public void setLv(ListView lv) {
		this.lv = lv;
	}

	public EditText getZoneRecherche() {
		return zoneRecherche;
	}

	public void setZoneRecherche(EditText zoneRecherche) {
		this.zoneRecherche = zoneRecherche;
	}

	@Override
	public void onTextChanged(CharSequence cs, int arg1, int arg2, int arg3) {
		// The icon choice uses the raw length, while the filter uses the trimmed text. So a field
		// containing only spaces shows the clear icon yet lists every item.
		String text=cs.toString().trim().toLowerCase(Locale.getDefault());
		if(cs.length()>0){
			zoneRecherche.setCompoundDrawablesWithIntrinsicBounds(search, null, search_del, null);
		}else{
			zoneRecherche.setCompoundDrawablesWithIntrinsicBounds(search, null, null, null);
		}
		menuAdapter.filter(text);
	}

	@Override
	public void beforeTextChanged(CharSequence arg0, int arg1, int arg2,
			int arg3) {}

	@Override
	public void afterTextChanged(Editable arg0) {

	}

	@Override
	public boolean onTouch(View v, MotionEvent event) {
		// The check runs only on a press while text is present. The hit box is the right-hand
		// strip as wide as the clear icon, widened on every side by helpers.fuzz.
		if (event.getAction() == MotionEvent.ACTION_DOWN) {
			if(zoneRecherche.getText().length()>0){
				int x = (int) event.getX();
				int y = (int) event.getY();
				Rect bounds = search_del.getBounds();

				if(x >= (v.getRight() - bounds.width() - helpers.fuzz)
						&& x <= (v.getRight() - v.getPaddingRight() + helpers.fuzz)
						&& y >= (v.getPaddingTop() - helpers.fuzz) 
						&& y <= (v.getHeight() - v.getPaddingBottom() + helpers.fuzz)) {

					// Emptying the text fires onTextChanged, which removes the icon and refills
					// the full list.
					zoneRecherche.setText("");
					noResult.setVisibility(View.GONE);
				}
			}
		}
		// Returning false lets the EditText still handle the touch, for focus and cursor
		// placement.
		return false;
	}

}
