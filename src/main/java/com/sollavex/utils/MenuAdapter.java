/*
 * Adapts side menu items to list rows, choosing each row's layout from its neighbours and from
 * whether its position equals selected. The neighbour cases are first, middle, last or only lesson
 * of a chapter, chapter header and separator. getView inflates rows according to getItemViewType.
 * filter rebuilds the displayed list from a full copy taken at construction, then notifies the
 * list so it redraws.
 */
package com.sollavex.utils;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.sollavex.beans.MenuItem;
import com.teldevo.picasa.R;

import java.text.Normalizer;
import java.util.ArrayList;
import java.util.Locale;

@SuppressLint("DefaultLocale")
public class MenuAdapter extends ArrayAdapter<MenuItem> {

	private MenuItem menuItem;
	/**
	 * filtered is the same list passed to the ArrayAdapter constructor, so clearing and refilling
	 * it changes what getItem and getCount return. allItems is a separate copy, and it alone is
	 * searched.
	 */
	private ArrayList<MenuItem> filtered,allItems;
	private LayoutInflater vi=(LayoutInflater) getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);

	private TextView noResult;
	/**
	 * View type values run from 1 to 10 and must stay below getViewTypeCount.
	 */
	public final int ITEM=1, CHAPTER=2, SEPARATEUR=3, ITEM_FIRST=4, ITEM_LAST=5, SELECTED=6
			, FIRST_SELECTED=7, LAST_SELECTED=8, ONE_ITEM=9, ONE_ITEM_SELECTED=10;
	/**
	 * When gen is true, getView inflates a fresh row on every call instead of reusing convertView.
	 */
	public Boolean gen=false;
	int i=0;
	private int selected;

	public MenuAdapter(Context context, int resource, int textViewResourceId,
			ArrayList<MenuItem> objects, int selected, TextView noResult) {
		super(context, resource, textViewResourceId, objects);

		this.noResult=noResult;
		this.filtered=objects;
		this.selected=selected;
		this.allItems=new ArrayList<MenuItem>();
		this.allItems.addAll(objects);
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {

		menuItem = getItem(position);
		vi=(LayoutInflater) getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);

		// A recycled row already has the layout and colours for its type, so only its text is
		// updated below.
		if (convertView == null || gen) {	
			if(getItemViewType(position)==ONE_ITEM_SELECTED){
				convertView = vi.inflate(R.layout.menu_list_item_one_result, null);
				convertView.findViewById(R.id.listViewItem).setBackgroundResource(R.drawable.gradient_one_result);
				((TextView)convertView.findViewById(R.id.txtMenuItemTitle)).setTextColor(Color.WHITE);
			}else if(getItemViewType(position)==SELECTED){
				convertView = vi.inflate(R.layout.menu_list_item, null);
				convertView.findViewById(R.id.listViewItem).setBackgroundResource(R.drawable.gradient);
				((TextView)convertView.findViewById(R.id.txtMenuItemTitle)).setTextColor(Color.WHITE);
				convertView.findViewById(R.id.hiddenView).setVisibility(View.GONE);
			}else if(getItemViewType(position)==FIRST_SELECTED){
				convertView = vi.inflate(R.layout.menu_list_item_first, null);
				convertView.findViewById(R.id.listViewItem).setBackgroundResource(R.drawable.gradient_first);
				((TextView)convertView.findViewById(R.id.txtMenuItemTitle)).setTextColor(Color.WHITE);
				convertView.findViewById(R.id.hiddenView).setVisibility(View.GONE);
			}else if(getItemViewType(position)==LAST_SELECTED){
				convertView = vi.inflate(R.layout.menu_list_item_last, null);
				((TextView)convertView.findViewById(R.id.txtMenuItemTitle)).setTextColor(Color.WHITE);
				convertView.findViewById(R.id.listViewItem).setBackgroundResource(R.drawable.gradient_last);
			}else if(getItemViewType(position)==ONE_ITEM){
				convertView = vi.inflate(R.layout.menu_list_item_one_result, null);
			}else if(getItemViewType(position)==ITEM){
				convertView = vi.inflate(R.layout.menu_list_item, null);
			}else if(getItemViewType(position)==CHAPTER || getItemViewType(position)==SEPARATEUR){
				convertView = vi.inflate(R.layout.menu_list_item_chap, null);
			}else if(getItemViewType(position)==ITEM_FIRST){
				convertView = vi.inflate(R.layout.menu_list_item_first, null);
			}else if(getItemViewType(position)==ITEM_LAST){
				convertView = vi.inflate(R.layout.menu_list_item_last, null);
			}
		}

		TextView txtTitle = (TextView) convertView.findViewById(R.id.txtMenuItemTitle);
		txtTitle.setText(menuItem.getText());
		
		return convertView;		
	}

	@Override
	public boolean isEnabled(int position) {
		// Separator rows, whose text begins with "-", cannot be clicked.
		return getItemViewType(position) != SEPARATEUR;
	}

	@Override
	public int getItemViewType(int position){
		menuItem = getItem(position);
		// The cases are checked in order: "-" text, chapter, sole lesson of its chapter, first,
		// last, middle. For the list A, a1, a2, B, b1: A and B are CHAPTER, a1 is ITEM_FIRST, a2
		// is ITEM_LAST and b1 is ONE_ITEM. With selected=2, a2 becomes LAST_SELECTED. After a
		// search that leaves only a1 and a2, they are ITEM_FIRST and ITEM_LAST.
		if (getItem(position).getText().startsWith("-"))
			return SEPARATEUR;
		else if (getItem(position).isChapter()) 
			return CHAPTER;
		else if(getCount()==1 
				|| position<getCount()-1 && position>0 && getItem(position-1).isChapter() && getItem(position+1).isChapter() 
				|| position==getCount()-1 && getItem(position-1).isChapter())
			if(menuItem.getPosition()==selected)
				return ONE_ITEM_SELECTED;
			else
				return ONE_ITEM;
		else if (!getItem(position).isChapter() && (position==0 || getItem(position-1).isChapter())){
			if(menuItem.getPosition()==selected)
				return FIRST_SELECTED;
			else
				return ITEM_FIRST;
		}
		else if (!getItem(position).isChapter() && position==getCount()-1 || getItem(position+1).isChapter()){
			if(menuItem.getPosition()==selected)
				return LAST_SELECTED;
			else
				return ITEM_LAST;
		}
		else {
			if(menuItem.getPosition()==selected)
				return SELECTED;
			else
				return ITEM;
		}
	}

	@Override
	public int getViewTypeCount() {
		// The count is eleven so that the largest type value, 10, stays in range.
		return 11;
	}

	public void filter(String charText) {
		charText=charText.toLowerCase(Locale.getDefault());
		filtered.clear();
		// An empty query restores every item, chapters included. Any other query leaves chapters
		// out.
		if (charText.length() == 0) 
			filtered.addAll(allItems);
		else
			for (MenuItem item : allItems) {
				// The comparison uses accent-stripped lowercase text: "Éléments" becomes
				// "elements", so "elem" matches it.
				if (StringNormalizer(item.getText()).contains(StringNormalizer(charText))
						&& !item.isChapter()) {
					filtered.add(item);
				}
			}
		if(filtered.size()==0)
			noResult.setVisibility(View.VISIBLE);
		else
			noResult.setVisibility(View.GONE);
		notifyDataSetChanged();
	}

	@Override
	public long getItemId (int position) {
		// The id is the item's position in the full sequence, so it stays the same across
		// searches.
		return  filtered.get(position).getPosition();
	}
	
	public int getItemPosition (long id) {
		for (int i = 0; i < filtered.size(); i++) {
			if(filtered.get(i).getPosition()==id){
				return i;
			}
				
		}
		// When no row has that id, this returns 0, which cannot be told apart from a match at the
		// top.
		return 0;
	}

	public String StringNormalizer(String str) {
		return Normalizer.normalize(str, Normalizer.Form.NFD).replaceAll("[^\\p{ASCII}]", "").toLowerCase();
	}

	public void setSelected(int s) {
		// selected is compared with MenuItem positions, not row indexes. The refresh recomputes
		// each row's view type.
		this.selected=s;
		notifyDataSetChanged();
	}

	public Boolean getGen() {
		return gen;
	}

	public void setGen(Boolean gen) {
		this.gen = gen;
	}
}
