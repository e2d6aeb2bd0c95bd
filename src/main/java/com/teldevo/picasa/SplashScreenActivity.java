/*
 * Gates the app's start on an expansion file, using a marker file named d in the app's external
 * data folder to choose the path. If the marker exists, any leftover expansion zip is deleted and
 * a one-second thread opens MainActivity. If the zip exists but the marker does not, the static
 * unzip call runs ProgressTask. That task checks free space, unpacks the zip into that folder,
 * deletes the zip, writes the marker and then starts the same thread. If neither exists, a
 * blocking progress dialog shows while the downloader service starts, and the downloader classes
 * receive this activity and a Helpers instance through their static fields.
 */
package com.teldevo.picasa;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.PendingIntent;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.res.AssetManager;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.StatFs;
import android.util.Log;
import android.view.View;

import com.sollavex.utils.ExpansionFileDownloaderService;
import com.sollavex.utils.Helpers;
import com.google.android.vending.expansion.downloader.DownloaderClientMarshaller;
import com.google.android.vending.expansion.downloader.impl.DownloadInfo;
import com.google.android.vending.expansion.downloader.impl.DownloadNotification;
import com.google.android.vending.expansion.downloader.impl.DownloadThread;
import com.google.android.vending.expansion.downloader.impl.DownloaderService;
import com.google.android.vending.expansion.downloader.impl.V14CustomNotification;
import com.google.android.vending.expansion.downloader.impl.V3CustomNotification;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

@SuppressLint("HandlerLeak")
public class SplashScreenActivity extends Activity implements DialogInterface.OnDismissListener {
	/**
	 * Parsed with Integer.parseInt in onCreate, so it must stay a decimal integer string; here it
	 * gives version 2 for the expansion file name.
	 */
	String obbVersion ="2"; // expansion version
	int clicks = 0;
	/**
	 * Set to false by the background task when free space is too small, and read by onPostExecute.
	 */
	Boolean free = true;
	ProgressDialog dialog ;
    Handler handler;
    Thread thread;
    /**
     * Static so that the static unzip method can reach the task; onDestroy clears it.
     */
    static ProgressTask progressTask ;
    Helpers helpers;
    String expName;
    /**
     * The app's folder under external storage, ending in a slash; the unpacked files and the
     * marker file d are written here.
     */
    String  path;
    File zipFile;
    Context context;
    AlertDialog.Builder alertBuilder ;
    boolean cancel;
    @Override
    public void onCreate(Bundle icicle) {
        super.onCreate(icicle);
        setContentView(R.layout.splashscreen_view);
       // The local instance, not the field, is the one handed to the downloader classes below.
       Helpers helpers = new Helpers(this);
         expName = Helpers.getExpansionAPKFileName(
                 this, true, Integer.parseInt(obbVersion)); 
        progressTask =   new ProgressTask(this);
        File chemin = Environment.getExternalStorageDirectory();
		  path =chemin.toString() +File.separator+"Android" +File.separator+"data" + 
				  File.separator + this.getPackageName()  +"/" ;
		alertBuilder = new AlertDialog.Builder(this);
		// These static fields give the downloader classes the helper they share, and they are set
		// before the download service can be started further down.
		DownloadInfo.Helpers_2 = helpers;
   	DownloaderService.Helpers_2 = helpers;
   	DownloadNotification.Helpers_2 = helpers;
   	DownloadThread.Helpers_2 = helpers;
   	V14CustomNotification.Helpers_2 = helpers;
   	V3CustomNotification.Helpers_2 = helpers;
   	// The service keeps a static reference to this activity until it is destroyed.
   	DownloaderService.cc   = this;
        // Where the expansion zip is expected: the Helpers save path plus the expansion file name.
        zipFile = new File (Helpers.getSaveFilePath(this) + "/" + expName);
        context = this;
        // Opens MainActivity after a one-second pause and finishes the splash; a Thread can be
        // started only once, and the marker branch and onPostExecute are never both reached in one
        // instance.
        thread = new Thread()
        {
            @Override
            public void run() {
                try {
                    Thread.sleep(1000);
                    
                } catch (InterruptedException e) {
                	e.printStackTrace();
                }
                Intent i = new Intent(getBaseContext(), MainActivity.class);
                startActivity(i);
                SplashScreenActivity.this.finish();
               
            }
        }; 
          
        // marker file written once the expansion has been unpacked
        File d = new File (path + "d");
        // The zip is present but not yet unpacked, so unpacking starts now.
        if (!d.exists() && zipFile.exists()) { 
        	unzip();
        }else if (!d.exists() && !zipFile.exists()) {
  	// Nothing has been downloaded yet, so a dialog that cannot be cancelled covers the screen
  	// while the download service runs.
  	dialog = new ProgressDialog(SplashScreenActivity.this);
        	dialog.setTitle("Telechargement des videos");
        	dialog.setMessage("Veuillez patienter ..");
        	dialog.setCancelable(false);
        	dialog.setCanceledOnTouchOutside(false);
        	dialog.show();
        	dialog.findViewById(android.R.id.content).setSoundEffectsEnabled(false);
        	 dialog.findViewById(android.R.id.content).setOnLongClickListener(new View.OnLongClickListener() {
			@Override
           public boolean onLongClick(View arg0) {
            // Long presses are counted: the first six only raise clicks to 6, and the seventh
            // finds clicks above 5 and opens MainActivity without the download.
            if (clicks > 5 ) {
            Intent i = new Intent(getBaseContext(), MainActivity.class);
              startActivity(i);
               SplashScreenActivity.this.finish();
            } else
            	clicks++;
            return false;
              }
             });
        	
        	
        // Build an intent that we will use to start this activity if the user clicks the notification
        Intent launchIntent = getIntent();
        // The notification's intent copies the launch action and categories so that tapping it
        // reopens this activity the same way, and CLEAR_TOP returns to an existing instance
        // instead of stacking another.
        Intent intentToLaunchThisActivityFromNotification = new Intent(
                this, getClass());
        intentToLaunchThisActivityFromNotification.setFlags(
                Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
        intentToLaunchThisActivityFromNotification.setAction(launchIntent.getAction());

        if (launchIntent.getCategories() != null) {
            for (String category : launchIntent.getCategories()) {
                intentToLaunchThisActivityFromNotification.addCategory(category);
            }
        }

        // Build PendingIntent used to start this activity
        PendingIntent pendingIntent = PendingIntent.getActivity(this, 0,
                intentToLaunchThisActivityFromNotification, PendingIntent.FLAG_UPDATE_CURRENT);
       
        try {
            // Try to use the downloader library.
            DownloaderClientMarshaller.startDownloadServiceIfRequired(this,
                    pendingIntent, ExpansionFileDownloaderService.class);

        } catch (PackageManager.NameNotFoundException e) {
            Log.e("apk-expansion-files",
                    "NameNotFoundException occurred. " + e.getMessage(), e);
        }
        
        } else {
       	 // With the marker present the zip is no longer needed, so it is removed before moving on.
       	 if (zipFile.exists())    	
         	 zipFile.delete();
       	thread.start();
        }
    }

    public static void unzip() {
        // This starts the unpack; its progress dialog shows before the background work begins.
        // Once the splash is destroyed there is no task, and the zip is unpacked on the next start.
        if (progressTask != null)
            progressTask.execute();
		
    }
    public class ProgressTask extends AsyncTask<String, Void, Boolean> {
        private Context context;
        private ProgressDialog dialog ;

        public ProgressTask(Activity act) {
            context = act;
            dialog = new ProgressDialog(context);
          
        }

       @Override
       protected void onPreExecute() {
           // A horizontal bar with a maximum of 100; this same dialog is passed to unpackZip in
           // doInBackground.
           dialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
           dialog.setMessage("Initialisation...");
           dialog.setCancelable(false);
    	    dialog.setCanceledOnTouchOutside(false);
    	    dialog.setMax(100);
           	    dialog.show();
          
       }
        
        @Override
        protected void onPostExecute(final Boolean success) {
        	// On success both the download dialog and this one close, the zip is deleted, the
        	// marker is written so the next start skips unpacking, and MainActivity opens.
        	if (free) {
        	 this.dialog.dismiss();
        	 if (SplashScreenActivity.this.dialog != null)
        	     SplashScreenActivity.this.dialog.dismiss();
        if (zipFile.exists())    	
         	 zipFile.delete();
        writeToFile(1);
 thread.start();
        	} else {
        	 this.dialog.dismiss();
        	 // With too little space the zip stays and no marker is written, so the next start
        	 // tries to unpack again.
        	 alertBuilder.setMessage("Vous n'avez pas assez de mémoire pour charger les videos !").show();
        	}
       }
    
    	@Override
    	
        protected Boolean doInBackground(final String... args) {
    	     File chemin = Environment.getExternalStorageDirectory();
			StatFs statFs = new StatFs(chemin.getPath());

			// Free space is measured on the external storage root and compared with the zip's
			// compressed length.
			int block = statFs.getAvailableBlocks();
			int size = statFs.getBlockSize();
			// The block count is widened before multiplying so large volumes do not overflow int.
			// For example, 1,000,000 blocks of 4096 bytes is 4,096,000,000, which is above int's
			// maximum of 2,147,483,647.
			long realSize = (long)block * size; //take a long to store large size
			if ( realSize > zipFile.length()) {
    	Helpers.Decompress 
    	unzipFile = new Helpers.Decompress();
    	unzipFile.unpackZip(Helpers.getSaveFilePath(context) + "/", path, expName, dialog);
			} else
				free = false;
        	// The return value is always false, so the outcome reaches onPostExecute through free
        	// instead.
        	return false;
        }
    }

   

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// The static task and the service's field let go of this activity, unless a newer splash,
		// created before this one is destroyed, has already replaced both.
		if (DownloaderService.cc == this) {
			progressTask = null;
			DownloaderService.cc = null;
		}
	}

	@Override
	public void onDismiss(DialogInterface arg0) {
		cancel = true;
	}
	  private void copyAssets() {
	        AssetManager assetManager = getAssets();
	        String[] files = null;
	        try {
	            files = assetManager.list("");
	        } catch (IOException e) {
	            Log.e("tag", "Failed to get asset file list.", e);
	        }
	        for(String filename : files) {
	            InputStream in = null;
	          
	            OutputStream out = null;
	         
	            try {
	              in = assetManager.open(filename);
	              String saveFilePath = Helpers.getSaveFilePath(this);
	              File extraFile = new File(saveFilePath);
	              extraFile.mkdirs();
	              File outFile = new File(saveFilePath, filename);
	              out = new FileOutputStream(outFile);
	               in.close();
	                out.flush();
	                out.close();
	             
	            } catch(IOException e) {
	                Log.e("tag", "Failed to copy asset file: " + filename, e);
	            }
	        }
	    }
	  private void writeToFile(int data) {
		 
		    try {
		        // Only the file's existence matters, since onCreate checks nothing else.
		        // write(int) keeps just the low byte, so write(1) gives a one-byte file holding
		        // 0x01. If this fails the error is only logged, and because the zip was already
		        // deleted, the next start falls into the download branch.
		        FileOutputStream outputStream = new FileOutputStream( new File(path + "d" ) );
		        outputStream.write(data);
		        outputStream.close();
		    }
		    catch (IOException e) {
		        Log.e("Exception", "File write failed: " + e.toString());
		    } 
		}
}
