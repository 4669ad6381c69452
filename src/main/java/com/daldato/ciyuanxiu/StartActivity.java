/*
 * Splash screen that asks the server for welcome image URLs, picks one, downloads it and caches it
 * as a PNG before opening WelcomActivity. The request is sent from onAsyLayoutInit. Its callback
 * either exits to login on code "600" or starts a background thread for the download. Every other
 * outcome ends by starting WelcomActivity and finishing: a failed request, an empty list, a
 * non-200 status or an exception all lead to the same screen, only without a fresh image. The
 * cached file's path is stored through App.prAccess, and WelcomActivity reads it back from there.
 */
package com.daldato.ciyuanxiu;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.util.Log;

import com.daldato.ciyuanxiu.base.BaseActivity;
import com.daldato.ciyuanxiu.conn.WelcomeAsyPost;
import com.daldato.ciyuanxiu.login.LoginActivity;
import com.daldato.ciyuanxiu.model.WelcomeModel;
import com.daldato.ciyuanxiu.utils.Util;
import com.daldato.ciyuanxiu.view.AppManager;
import com.fenrilio.helper.http.AsyCallBack;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.Random;

public class StartActivity extends BaseActivity{
	public static Bitmap bitmap;
	private HttpURLConnection connection;
	private ArrayList<String> pics;
	private Thread thread;
	/**
	 * This callback runs after the server replies, and the branch that fires decides the next
	 * screen.
	 */
	private WelcomeAsyPost welcomeAsyPost = new WelcomeAsyPost(new AsyCallBack<WelcomeModel>() {

		@Override
		public void onSuccess(String toast, int type, Object obj,
				final WelcomeModel welcomeModel) throws Exception {
			// Code "600" exits all activities through AppManager and opens login instead of the
			// welcome flow.
			if(welcomeModel.getCode().equals("600")){
				AppManager.getAppManager().AppExit(getBaseContext());
				startVerifyActivity(LoginActivity.class);
			}else{
			Log.d("dh", "loading");
			pics=welcomeModel.pic;
			// With an empty list the welcome screen opens at once and falls back the same way.
			if(pics.size()>0){
				 // The download runs on its own thread because HttpURLConnection blocks, and
				 // Android does not allow network access on the main thread. finish() interrupts
				 // the thread if it is still alive.
				 thread=new Thread(){
						@Override
						public void run() {
							try {
								Log.d("dh", "loading welcomeAsyPost");							
							
								String imgUrl = "";
								if(pics.size()==1){
									imgUrl=pics.get(0);
								}else{
								// nextInt(size) returns an index from 0 to size-1, so with three
								// URLs index 0, 1 or 2 can be picked.
								imgUrl = pics.get(new Random().nextInt(welcomeModel.pic.size()));
								}
								// Each entry goes through Util.decrypt before it is used as a URL.
								imgUrl = Util.getInstense().decrypt(imgUrl);
								Log.d("loading_welcome_img",imgUrl);
								// A null or empty result makes new URL throw. The catch block
								// below then logs the exception and moves on.
								if(imgUrl == null || imgUrl.equals("")){
									imgUrl = "";
								}
								URL url= new URL(imgUrl);
				                Log.d("loading_welcome_url",url.toString());
				                
				                connection=(HttpURLConnection) url.openConnection();
				                connection.setRequestMethod("GET");
				                // Only the connect phase is limited, to 3 seconds. No read timeout
				                // is set here.
				                connection.setConnectTimeout(3000);
				                int httpState = connection.getResponseCode();
				                if(httpState == HttpURLConnection.HTTP_OK){
				                	
				                	InputStream is = connection.getInputStream(); 

						            Bitmap bitmap = BitmapFactory.decodeStream(is);
						            
						            // A fixed file name in the cache directory means each launch
						            // overwrites the previous image. The old file is deleted first
						            // so the new PNG starts empty.
						            File file = new File(getCacheDir()+"/image7.png");
						            // WelcomActivity reads this stored path back and shows the
						            // bundled image when no file exists there.
						            App.prAccess.saveImgPath(getCacheDir()+"/image7.png");
						            if(file.exists()){
						            	file.delete();
						            }
						            file.createNewFile();
						            FileOutputStream fOut = new FileOutputStream(file);
		
						            // The quality value 100 is ignored for PNG, which is lossless.
						            bitmap.compress(Bitmap.CompressFormat.PNG, 100, fOut);
						            
						            startVerifyActivity(WelcomActivity.class);
						            finish();
						            
						            fOut.flush();
						            fOut.close();
						            is.close();
						            Log.d("loading_welcome_url","load url img success");
				                }else{
				                	Log.d("loading_welcome_url","httpStatus:"+httpState);
									startVerifyActivity(WelcomActivity.class);
									finish();
				                }
							} catch (Exception e) {
								Log.d("dh", e.toString());
								e.printStackTrace();
								// A failed download moves on like a non-200 status.
								startVerifyActivity(WelcomActivity.class);
								finish();
							}
						}
					};
				thread.start();
			}else{
				startVerifyActivity(WelcomActivity.class);
				finish();
			}
			}
		}

		@Override
		public void onFail(String toast, int type) throws Exception {
			// A failed request still goes to the welcome screen, which then shows any previously
			// cached image or the bundled one.
			Log.d("dh", "onFail");				
			 startVerifyActivity(WelcomActivity.class);
				finish();
		}

		@Override
		public void onEnd(String toast, int type) throws Exception {
			Log.d("dh", "onEnd");	
		}
	});
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		Log.d("dh", "do onCreate");	
		setContentViewAsy(R.layout.activity_start_layout);


		Log.d("dh", "onCreate");	
	}
	@Override
	public void onAsyLayoutInit(Bundle inState) {
		Log.d("dh", "init onAsyLayoutInit");	
		super.onAsyLayoutInit(inState);
		Log.d("dh", "onAsyLayoutInit");	
		// execute(false) sends the welcome request. Everything after this is driven by
		// welcomeAsyPost's callback.
		welcomeAsyPost.execute(false);
	}
	@Override
	public void finish() {
		// Stops a download that is still running when the screen closes. The download thread
		// itself also calls finish after it starts WelcomActivity.
		if(thread!=null&&thread.isAlive()){
			thread.interrupt();
		}
		super.finish();
	}
	
	
	
}
