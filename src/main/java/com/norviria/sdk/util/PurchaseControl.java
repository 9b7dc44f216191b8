/*
 * Runs a Google Play in-app purchase and reports it to a game server. PurchaseFlow records the
 * order details and an MD5 Auth value in the shared jsonData, then an inventory query consumes any
 * owned copy of the item before launchPurchaseFlow starts, and the host Activity must forward its
 * results through getHasActivityResult. On success the item is consumed again, the order plus the
 * Google receipt and signature are saved to the "DATA" preferences, and PurchaseTask posts the
 * Base64-encoded JSON to the server. The saved copy is removed once the server's reply parses and
 * its "result" field can be read.
 */
package com.norviria.sdk.util;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.util.Log;
import android.widget.Toast;

import com.norviria.sdk.F1Main;
import com.norviria.sdk.R;
import com.google.android.finsky.billing.Base64;
import com.google.android.finsky.billing.IabHelper;
import com.google.android.finsky.billing.IabResult;
import com.google.android.finsky.billing.Inventory;
import com.google.android.finsky.billing.Purchase;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.NameValuePair;
import org.apache.http.client.HttpClient;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.message.BasicNameValuePair;
import org.apache.http.protocol.HTTP;
import org.apache.http.util.EntityUtils;
import org.json.JSONException;
import org.json.JSONObject;

public class PurchaseControl {
	// Debug tag, for logging
	private static final String TAG = "[PurchaseControl]";
	/**
	 * Assigned only in the purchase-success listener, before PurchaseTask starts; onPostExecute
	 * reads it to clear the saved order.
	 */
	private SharedPreferences settings;
	private ProgressDialog dialog_pay = null;
	/**
	 * One object is reused for every purchase; put overwrites the same keys, so the Google order
	 * fields from an earlier purchase stay in it until the next success replaces them.
	 */
	private JSONObject jsonData = new JSONObject();
	/**
	 * Set by PurchaseFlow and the purchase listener; the inventory and consume callbacks read
	 * ItemID when they run, not when they were queued.
	 */
	private String ItemID,UserID,ServerID,RoleID,Params,GoogleOrderID,Receipt,Signature,Auth;
	// The helper object
	public static IabHelper mHelper;
	// (arbitrary) request code for the purchase flow
	private static final int RC_REQUEST = 10001;

	private static String base64EncodedPublicKey;
	private static String saltKey;
	private static String payKey;
	/**
	 * Static, so the Activity from the most recently constructed instance is used by all callbacks
	 * and toasts.
	 */
	private static Activity mActivity = null;

	/**
	 * Reads the public key, salt and pay key from string resources. Setup runs asynchronously and
	 * its result is only logged; the purchase chain does not wait for it.
	 */
	public PurchaseControl(Activity activity){
		mActivity = activity;
		Log.d(TAG,"mActivity: "+mActivity);
		base64EncodedPublicKey	= mActivity.getString(R.string.google_base64EncodedPublicKey);
		saltKey = mActivity.getString(R.string.salt_key);
		payKey =  mActivity.getString(R.string.pay_key);

		mHelper = new IabHelper(mActivity, base64EncodedPublicKey);

		mHelper.startSetup(new IabHelper.OnIabSetupFinishedListener() {
			public void onIabSetupFinished(IabResult result) {
				if (!result.isSuccess()) {
				// Oh noes, there was a problem.
					Log.d(TAG, "In-app Billing setup Failed：" + result);
				} else {
				Log.d(TAG, "In-app Billing is set up OK");
				}
			}
		});
	}
	/*
	 * Creates the helper object with the public key and starts its setup
	 */
	private void init() {
		mHelper = new IabHelper(mActivity, base64EncodedPublicKey);
		
		 mHelper.startSetup(new IabHelper.OnIabSetupFinishedListener() {
		 
			public void onIabSetupFinished(IabResult result) {
				if (!result.isSuccess()) {
					// Oh noes, there was a problem.
					Log.d(TAG, "In-app Billing setup Failed：" + result);
				} else {
					// IAB is fully set up. Now, let's get an inventory of stuff we own.
					Log.d(TAG, "In-app Billing is set up OK");
					consumeItembefore();
				}
			}
		});	
	}

	public void PurchaseFlow(final String ITEM,String USER,String SERVER,String ROLE,String PARAMS){
		ItemID = ITEM;
		UserID = USER;
		ServerID = SERVER;
		RoleID = ROLE;
		Params = PARAMS;
		// The inputs are joined with no separators, e.g. user "u1" and item "gem" hash "u1gem"
		// followed by the salt, GameID and pay key.
		Auth = Tools.MD5(UserID + ItemID + saltKey + F1Main.GameID + payKey);
		try {
			jsonData.put("ItemID",ItemID);
			jsonData.put("UserID",UserID);
			jsonData.put("ServerID",ServerID);
			jsonData.put("RoleID",RoleID);
			jsonData.put("Params",Params);
			jsonData.put("Auth",Auth);
			jsonData.put("GameID",F1Main.GameID);
			jsonData.put("PackageName",F1Main.PackageName);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		Log.d(TAG,"ItemID："+ItemID);
		Log.d(TAG,"UserID："+UserID);
		Log.d(TAG,"ServerID："+ServerID);
		Log.d(TAG,"RoleID："+RoleID);
		Log.d(TAG,"Params："+Params);
			// Starts the chain consumeItembefore, inventory query, optional consume, PurchaseItem.
			consumeItembefore();
	}
	/**
	 * Method - 2
	 * Purchase items
	 */
	private void PurchaseItem() {
		// A null helper sends the flow back through init, which calls consumeItembefore again
		// after setup.
		if (mHelper == null) {
			init();
		} else {
			Log.d(TAG,"Go to Purchase Item");
			// The outcome reaches mPurchaseFinishedListener only after the Activity passes its
			// result to getHasActivityResult.
			mHelper.launchPurchaseFlow(mActivity, ItemID, RC_REQUEST,mPurchaseFinishedListener, "bGoa+V7g/yqDXvKRqq+JTFn4uQZbPiQJo4pf9RzJ");
		}
	}
	/**
	 * Method - 1
	 * Purchase result callback
	 */
	private IabHelper.OnIabPurchaseFinishedListener mPurchaseFinishedListener
	= new IabHelper.OnIabPurchaseFinishedListener() {
	public void onIabPurchaseFinished(IabResult result,
	Purchase purchase) {
		Log.d(TAG, "In mPurchaseFinishedListener");
		if (result.isSuccess()) {
			// Upon successful payment, consume the item immediately
			Log.d(TAG, "Purchase Success");
			// Runs asynchronously; the saving and posting below do not wait for the consume to
			// finish.
			consumeItem();
			GoogleOrderID = purchase.getOrderId();
			Receipt = purchase.getOriginalJson();
			Signature = purchase.getSignature();
			try {
				jsonData.put("GoogleOrderID",GoogleOrderID);
				jsonData.put("Receipt",Receipt);
				jsonData.put("Signature",Signature);
			} catch (JSONException e) {
				e.printStackTrace();
			}
			// The order is stored before the network call; onPostExecute removes it only when the
			// reply parses, so an empty or failed reply leaves it stored.
			settings = mActivity.getSharedPreferences("DATA", Activity.MODE_PRIVATE);
			SharedPreferences.Editor settings_editor = settings.edit();
			settings_editor.putString("googleorderid", GoogleOrderID).
							putString("receipt", Receipt).
							putString("signature", Signature).
							putString("itemid", ItemID).
							putString("userid", UserID) .
							putString("gameid", F1Main.GameID).
							putString("serverid", ServerID).
							putString("roleid", RoleID).
							putString("params", Params).
							putString("packagename", F1Main.PackageName).
							putString("auth", Auth).
							apply();
			// Indeterminate dialog that onPostExecute dismisses.
			dialog_pay = ProgressDialog.show(mActivity,
				null, "Loading...", true);
			// The argument is ignored; doInBackground reads jsonData directly.
			new PurchaseTask().execute("");
			
		}else {
			Log.d(TAG, "Purchase Item Failed："+result);
			}
		}
	};

	/**
	 * Method - 3
	 * Consume items before purchase
	 */
	private void consumeItembefore() {
		if (mHelper == null) {
			init();
		} else {
			Log.d(TAG, "Consume Item Before Purchase");
			mHelper.queryInventoryAsync(mReceivedInventoryListenerbefore);
		}
	}
	/**
	 * Method - 4
	 * Processing results before purchase
	 */
	private IabHelper.QueryInventoryFinishedListener mReceivedInventoryListenerbefore
	= new IabHelper.QueryInventoryFinishedListener() {

		public void onQueryInventoryFinished(IabResult result,Inventory inventory) {

			// Is it a failure?
			if (result.isFailure()) {
				Log.d(TAG, "Before Inventory failed: "+result);
				Log.d(TAG, "Before Inventory : "+inventory);
			}else {
				Log.d(TAG, "Before Inventory Success");
				// An owned copy is consumed before buying. If the query fails, neither branch runs
				// and no purchase starts.
				if (inventory.hasPurchase(ItemID)) {
					mHelper.consumeAsync(inventory.getPurchase(ItemID),mConsumeFinishedListenerbefore);
				} else {
					PurchaseItem();
				}
			}
		}
	};
	/**
	 * Method - 5
	 * Consumption results before purchase
	 */
	private IabHelper.OnConsumeFinishedListener mConsumeFinishedListenerbefore
		= new IabHelper.OnConsumeFinishedListener() {
			public void onConsumeFinished(Purchase purchase,IabResult result) {

				Log.d(TAG, "Before consume ItemID: "+ItemID);
				// Is it a failure?
				if (result.isSuccess()) {
					Log.d(TAG, "Before Consume Success");
				} else{
					Log.d(TAG, "Before Consume failed: "+result);
				}
				// Called whether or not the consume succeeded.
				PurchaseItem();
			}
		};
	/**
	 * Method - 6
	 * To consume items after purchase
	 */
	private void consumeItem() {
		Log.d(TAG, "Consume Item After Purchase");
		// No null check here; the helper already existed to launch the purchase that led here.
		mHelper.queryInventoryAsync(mReceivedInventoryListener);
		
	}
	/**
	 * Method - 7
	 * After the purchase of the processing results
	 */
	private IabHelper.QueryInventoryFinishedListener mReceivedInventoryListener
			= new IabHelper.QueryInventoryFinishedListener() {

		public void onQueryInventoryFinished(IabResult result, Inventory inventory) {

				// Is it a failure?
				if (result.isFailure()) {
					Log.d(TAG, "After Inventory failed: "+result);
					Log.d(TAG, "After Inventory : "+inventory);
				}else {
					Log.d(TAG, "After Inventory Success");
					// If the item is not in the inventory, nothing further happens.
					if (inventory.hasPurchase(ItemID)) { 
						mHelper.consumeAsync(inventory.getPurchase(ItemID), mConsumeFinishedListener);
					}
				}
			}
	};
	/**
	 * Method - 8
	 * After the purchase of the consumption of the results
	 */
	private IabHelper.OnConsumeFinishedListener mConsumeFinishedListener
			= new IabHelper.OnConsumeFinishedListener() {
				
				public void onConsumeFinished(Purchase purchase,IabResult result) {

					// Is it a failure?
					if (!result.isSuccess()) {
						Log.d(TAG, "After Consume failed: "+result);
					}
				}
	};
	/**
	 * Method - 9
	 * Call back Back to Activity results which will be used
	 */
	public boolean getHasActivityResult(int requestCode, int resultCode, Intent data) {
		// Returns false when there is no helper or no result Intent, leaving the result to the
		// caller; otherwise the helper reports whether it handled it.
		if (mHelper == null || data == null) {
			return false;
		}else{
			return mHelper.handleActivityResult(requestCode, resultCode, data);
		}
	}

	/**
	 * Request purchase success, Request the server to deliver the game
	 */
	private class PurchaseTask extends AsyncTask<String, Void, String> {		
		private String error;
	    @Override
	    protected String doInBackground(String... params) {
	        String response = "";
	        error = "";
	        // The endpoint path ends with the game's GameID.
	        String uri = "https://log.gamepay.example/api/google_walet/"+F1Main.GameID+"/";
	        try {
            	// The JSON text is turned into ISO-8859-1 bytes and Base64-encoded.
            	String jsondata = Base64.encode(jsonData.toString().getBytes("ISO-8859-1"));
            	HttpClient httpclient = new DefaultHttpClient();	    		  
            	HttpPost httppost = new HttpPost(uri);
                List<NameValuePair> nameValuePairs = new ArrayList<NameValuePair>(1);
                nameValuePairs.add(new BasicNameValuePair("data", jsondata));
	            // The encoded JSON travels as the single form field "data", URL-encoded as UTF-8.
	            httppost.setEntity(new UrlEncodedFormEntity(nameValuePairs, HTTP.UTF_8));
	            HttpResponse httpResponse = httpclient.execute(httppost);
                HttpEntity httpEntity = httpResponse.getEntity();	          
	            if (httpEntity != null) {
	                response = EntityUtils.toString(httpEntity);
	            }
	        }catch (Exception e) {
	            // Any exception leaves response as "", which onPostExecute treats as a network
	            // failure.
	            Log.e(TAG, error);
	            e.printStackTrace();
	        }
	        return response;
	    }
	    
	    @Override
	    protected void onPostExecute(String result) {
	    	Log.d(TAG, "the result : " + result);
	    	// Empty reply: the dialog closes and an error toast shows, while the saved order stays
	    	// in preferences.
	    	if(Tools.isEmpty(result)){
	    		dialog_pay.dismiss();
                Toast.makeText(mActivity.getApplicationContext(),"網路或系統異常，請洽客服。",Toast.LENGTH_LONG).show();
	    	}else{
		    	try {
		    		JSONObject jsondata = new JSONObject(result);
		    		// Only the exact string "success" counts; a reply without "result" throws
		    		// JSONException and skips both branches.
		    		if("success".equals(jsondata.getString("result"))){
		    			dialog_pay.dismiss();
		    			settings.edit().remove("googleorderid").
		    							remove("receipt").
		    							remove("signature").
		    							remove("itemid").
		    							remove("userid").
		    							remove("gameid").
		    							remove("serverid").
		    							remove("roleid").
		    							remove("params").
		    							remove("packagename").
		    							remove("auth").
                                        apply();
		    			Toast.makeText(mActivity.getApplicationContext(),"稍後系統將會自動發送您購買的商品，如未拿到請洽客服。",Toast.LENGTH_SHORT).show();	    		
		    		}else{
		    			// A non-success reply also clears the saved order, then shows the server's
		    			// "msg" text.
		    			dialog_pay.dismiss();
		    			settings.edit().remove("googleorderid").
		    							remove("receipt").
		    							remove("signature").
		    							remove("itemid").
		    							remove("userid").
		    							remove("gameid").
		    							remove("serverid").
		    							remove("roleid").
		    							remove("params").
		    							remove("packagename").
		    							remove("auth").
                                        apply();
		    			// Throws JSONException if "msg" is absent, which is caught below.
		    			String msg = jsondata.getString("msg");

                        Toast.makeText(mActivity.getApplicationContext(),msg,Toast.LENGTH_LONG).show();
		    		}
		    	} catch (JSONException e) {
	    				e.printStackTrace();
		    	} 
	    	}
	    }
	}
}
