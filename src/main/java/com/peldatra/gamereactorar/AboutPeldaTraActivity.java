/*
 * Shows a web page about the publisher in a WebView, picked by the language stored in preferences.
 * setLocale must run before onResume, because the page address is built from whichlang; onCreate
 * calls it first. The loading label is shown while online, and it is hidden and the WebView shown
 * once the page reports full progress.
 */
package com.peldatra.gamereactorar;

import android.app.Activity;
import android.content.res.Configuration;
import android.graphics.Color;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.TextView;
import android.widget.ZoomButtonsController;

import java.util.Locale;

import library.AuxClass;
import library.InternetConnection;
import library.LanguageConfiguration;

public class AboutPeldaTraActivity extends Activity {
	
	public WebView webview;
	public String id, GRTVId;
	public TextView loading;
	protected ZoomButtonsController zoomButtonsController;
	private Locale locale;
	/**
	 * Language code read from the "whichlang" preference; it also serves as the domain ending of
	 * the page address.
	 */
	private String whichlang;
	
	
    public static final String PREFS_NAME = "PreferenceFile";
	
	public static final String TAG = "AboutPeldaTraActivity";
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_about);
		
		setLocale();


		loading = (TextView) findViewById(R.id.loading_label);

		//Inicializar el webview
		webview = (WebView) findViewById(R.id.webkit);
		
		   // onCreate already runs on the UI thread, so this runnable runs at once rather than
		   // being queued.
		   runOnUiThread(new Runnable() {
		        public void run() {
		        	webview.setScrollBarStyle(View.SCROLLBARS_INSIDE_OVERLAY);
		    		final WebSettings webSettings = webview.getSettings();
		    		webSettings.setBuiltInZoomControls(true);
		            webSettings.setDisplayZoomControls(false);
		    		webSettings.setSupportZoom(true);
		            webSettings.setLoadsImagesAutomatically(true); 
		    		webview.setBackgroundColor(Color.TRANSPARENT);

		    		webview.setLayerType(View.LAYER_TYPE_SOFTWARE, null);
		    		
		    		webview.setWebChromeClient(new WebChromeClient() {
		    			   public void onProgressChanged(WebView view, int progress) {
		    			      // At 100 the page has finished loading; lower values leave the label
		    			      // and WebView as they are.
		    			      if(progress == 100) {
		    			    	  loading.setVisibility(View.GONE);
								  webview.setVisibility(View.VISIBLE);
		    			      }
		    			   }
		    		});
		        }
		    });
		
		
		// The label is made visible only when a connection is found; the page is still requested
		// in onResume either way.
		boolean internet = InternetConnection.getInstance().checkIC(this);
		
		if (internet) {
			loading.setVisibility(View.VISIBLE);
		}
		
	}
	
	@Override 
	public void onResume() {
		super.onResume();
		
		// The stored code becomes the domain ending, so "dk" selects the .dk site; the page
		// reloads on every resume.
		String urlpath = "http://www.peldatra."+whichlang+"/smartphone/about.php";
		
		webview.loadUrl(urlpath);

	}

	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		super.onConfigurationChanged(newConfig);
		
		// Re-reads the stored language; the shown page changes only at the next onResume.
		setLocale();
		
	}
    
    public void setLocale () {
    	
    	// Falls back to "eu" when no language has been stored.
    	this.whichlang = AuxClass.loadStringPreference("whichlang", "eu", this);
    	
		//Establecer la configuración de idiomas
    	LanguageConfiguration config = new LanguageConfiguration(whichlang, this);

		locale = config.setLocale();

    }
    
    public Locale getLocale() {
    	return this.locale;
    }
	
	@Override
	public void onPause() {

		super.onPause();

	}
	
	@Override
	public void onDestroy() {
		// The WebView is torn down before super.onDestroy so its resources are released while the
		// activity still exists.
		webview.removeAllViews();
		webview.destroy();
		super.onDestroy();
	}
	
	//OnKeyDown of physical button 'Back' on mobile phones.
		@Override
		public boolean onKeyDown(int keyCode, KeyEvent event) {

			boolean res;
			
			
			// Back steps through the page history first; with no history left, the default
			// handling closes the activity.
			if ((keyCode == KeyEvent.KEYCODE_BACK) && webview.canGoBack()) {
				webview.goBack();
				res = true;
			} else {
				res = super.onKeyDown(keyCode, event);
			}
			
			return res;
		}


}
