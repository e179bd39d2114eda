/*
 * Hosts the Unity player and links it to the PYW and QuickSDK platforms. Unity calls the static
 * entry points (onLogin, onPay, onUpdateRole, loginOut, loadLua and others), which reach the
 * activity through the static instance and post SDK calls to the UI thread. Results go back to
 * Unity through UnityPlayer.UnitySendMessage on the "main" object, mostly as JSON naming a
 * callback. SDK events reach SDKEventListener, which broadcasts them back here tagged with a
 * per-process key that SDKResultReceiver checks. Every static entry point needs onCreate to have
 * run first, because they all dereference instance.
 */
package com.obbelio.qm;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.res.AssetManager;
import android.content.res.Configuration;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.PersistableBundle;
import android.support.annotation.Nullable;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;

import com.pyw.c.a;
import com.pyw.open.support.PYWPlatform;
import com.pyw.plugin.PYWPluginManager;
import com.pyw.plugin.pyw.PYWChannel;
import com.pyw.plugin.quick.QuickPlugin;
import com.quicksdk.User;
import com.quicksdk.entity.GameRoleInfo;
import com.tencent.bugly.crashreport.CrashReport;
import com.unity3d.player.UnityPlayer;
import com.unity3d.player.UnityPlayerActivityBase;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

import org.json.JSONException;
import org.json.JSONObject;

public class GameActivity extends UnityPlayerActivityBase {
	/**
	 * Set in onCreate and never cleared here; static methods called before onCreate would throw a
	 * NullPointerException.
	 */
	public static GameActivity instance;
	private static String loginCallback;

	/**
	 * Holds the login payload that SDKResultReceiver builds, for the task it runs at once on the
	 * main thread; newLoginSuccess posts the payload of its own call instead.
	 */
	private static JSONObject jsonObj;

	public static final String ACTION_LOGIN_SDK_SUCCESS = "com.example.mir.ACTION_LOGIN_SDK_SUCCESS";
	public static final String ACTION_TO_START_LOGIN = "com.example.mir.ACTION_TO_START_LOGIN";
	public static final String ACTION_TO_EXIT_GAME = "com.example.mir.ACTION_TO_EXIT";
	static final String EXTRA_SDK_BROADCAST_KEY = "sdk_broadcast_key";
	/**
	 * Generated once per process, so only intents that SDKEventListener builds in this process
	 * carry a matching extra; onReceive drops all others.
	 */
	static final String SDK_BROADCAST_KEY = UUID.randomUUID().toString();
	/**
	 * Splash image shown over the Unity view until hideSplash removes it; it is null after that.
	 */
	private ImageView mImageView;
	private SDKResultReceiver mReceiver;
	public static String deviceBrand;
	public static String systemModel;
	@Override
	protected void onCreate(Bundle savedInstanceState){
		super.onCreate(savedInstanceState);
		instance = this;
		initApp();
	}
	/**
	 * reCheckPlugin runs before PYWPlatform.initSDK, so any plugin fields it fills are set when
	 * the SDK initialises. The receiver is registered after initSDK is given the listener that
	 * broadcasts to it. A crash-report setup failure is caught and printed so it cannot abort
	 * startup.
	 */
	private void initApp() {
		mImageView = new ImageView(this);
		// The drawable is looked up by name at run time; if login_bg is missing, getIdentifier
		// yields 0 and setBackgroundResource(0) leaves the view without a background.
		mImageView.setBackgroundResource(this.getResources().getIdentifier("login_bg", "drawable", this.getPackageName()));
		mUnityPlayer.addView(mImageView);
		Log.d("PYW_INIT","initSDK");
		reCheckPlugin();
		PYWPlatform.initSDK(getApplication(), this, new SDKEventListener(this));
		hideSplash();
		doLandscapeConfig();
		initSDKCallbackReceiver();
		try {
			CrashReport.initCrashReport(this);
		}catch (Exception e){
			System.out.print("CrashReport.initCrashReport fail:" + e.toString());
		}
	}
	/**
	 * Walks the assets tree depth-first and returns {file name, asset path} pairs.
	 * AssetManager.list gives an empty array for a file, so a path with no children returns null
	 * and the caller records it as a leaf, while a directory returns its flattened children.
	 * Example: src holding a/b.lua gives [{"b.lua", "src/a/b.lua"}]. An empty directory also
	 * returns null, so it is recorded like a file. An IOException returns whatever was collected
	 * before it.
	 */
	private List<String[]> mapAllLua(String _path, @Nullable AssetManager am) {
		List<String[]> res = new ArrayList<>();
		String[] list = null;
		try {
			list = am.list(_path);
			if (list != null && list.length > 0) {
				for (int i = 0; i < list.length; i++) {
					String _next = list[i];
					List<String[]> _map = mapAllLua(_path + "/" + _next, am);
					if (_map != null) {
						for (String[] m : _map)
							res.add(m);
					} else
						res.add(new String[]{_next, _path + "/" + _next});
				}
			} else {
				// 没有子项的路径视为文件
				return null;
			}
		} catch (IOException e) {
			e.printStackTrace();
		}

		return res;
	}

	/**
	 * On first run, copies the script tree and three root assets into the app's external files
	 * directory. Returns true only when that directory already exists. After starting a fresh copy
	 * it returns false while the copies are still running on background threads.
	 */
	private boolean installGame() {
		String _filesPath = "/storage/emulated/0/Android/data/" + this.getPackageName() + "/files";
		File _file = new File(_filesPath);
		if (_file.exists()) {
			Log.d("Has Installed", "");
			return true;
		} else {
			_file.mkdirs();
			if (_file.exists()) {
				Log.d("Install Start", "");
			} else {
				Log.e("error : ", "安装失败！");
			}
			// The asset path in each entry is also used as the destination path under the files
			// directory, so the assets layout is mirrored.
			List<String[]> _luaMaps = mapAllLua("src", this.getResources().getAssets());

			// These root-level assets use the same value for name and path, so they land directly
			// under the files directory.
			_luaMaps.add(new String[]{"versionnumber", "versionnumber"});
			_luaMaps.add(new String[]{"pywsdk.data", "pywsdk.data"});
			_luaMaps.add(new String[]{"supplierconfig.json", "supplierconfig.json"});

			for (String[] _luaMap : _luaMaps) {
				Log.d("install lua>>>", _luaMap[0]);
				// Each call starts its own thread, and nothing here waits for the copies to
				// finish.
				copyAssetFilesToSDCard(_filesPath + "/" + _luaMap[1], _luaMap[0], _luaMap[1]);
			}
		}
		return false;
	}

	/**
	 * 复制单个文件到SD卡
	 *
	 * @param targetFile 要放置的路径
	 * @param fileName   文件名字
	 * @param fileToCopy 要复制的文件的路径  相对于assets的路径
	 */
	private void copyAssetFilesToSDCard(final String targetFile, final String fileName, final String fileToCopy) {
		// A new thread keeps the asset I/O off the caller's thread.
		new Thread(new Runnable() {
			@Override
			public void run() {

				try {
					InputStream myInput;
					OutputStream myOutput;
					myInput = getAssets().open(fileToCopy);

					//--------创建文件的目录部分---------//
					String path = targetFile.replaceAll(fileName, "");
					File f = new File(path);
					if (!f.exists()) {
						f.mkdirs();
					}

					File outFile = new File(targetFile);
					// Existing files are never overwritten, so an earlier copy stays in place.
					if (outFile.exists()) {
						Log.e("error : ", "已有文件" + targetFile);
						return;
					}

					try {
						myOutput = new FileOutputStream(outFile);
					} catch (FileNotFoundException e) {
						Log.d("打开失败>>>", outFile.getPath());
						e.printStackTrace();
						myInput.close();
						return;
					}
					// Copies in 8 KB chunks until read returns -1 at the end of the asset.
					byte[] buffer = new byte[8192];
					int length;
					try {
						while ((length = myInput.read(buffer)) != -1) {
							myOutput.write(buffer, 0, length);
						}
					} catch (IOException e) {
						Log.e("复制错误@@@@@@@@@@@", "");
						e.printStackTrace();
					} finally {
						// Closing in finally releases both streams even when a read or write
						// fails.
						myOutput.flush();
						myOutput.close();
						myInput.close();
					}
				} catch (IOException e) {
					// An asset that cannot be opened, or a failed flush or close, ends here with
					// only a log line.
					Log.d("", "Can't copy test file onto SD card");
				}
			}
		}).start();
	}

	/**
	 * Reads a Lua script from assets and sends it to Unity's main object through onLuaLoaded, as
	 * JSON with luaPath and luaStr. Example: luaName "game" tries src/ToLua/Lua/game.lua first,
	 * then src/Lua/game.lua.
	 */
	public static void loadLua(String luaName) {
		String luaPath = "src/ToLua/Lua/" + luaName + ".lua";
		Log.d("loadLua>>>", luaPath);
		String luaStr = getFromAssets(luaPath);
		// getFromAssets returns null when the file cannot be opened or read, which triggers the
		// fallback path.
		if (luaStr == null) {
			luaPath = "src/Lua/" + luaName + ".lua";
			Log.d("loadLua>>>", luaPath);
			luaStr = getFromAssets(luaPath);
		}
		JSONObject object = new JSONObject();
		try {
			object.put("luaPath", luaPath);
			object.put("luaStr", luaStr);
			Log.d("luaStr>>>", String.valueOf(luaStr));
		} catch (JSONException e) {
			e.printStackTrace();
		}

		// runOnUiThread runs the task at once if the caller is already on the UI thread and queues
		// it otherwise; either way it sends the JSON built by this call.
		final String luaObj = object.toString();
		instance.runOnUiThread(new Runnable() {
			@Override
			public void run() {
				UnityPlayer.UnitySendMessage("main", "onLuaLoaded", luaObj);
			}
		});
	}

	/**
	 * Returns the file's lines, each ended by a line break, so a two-line file "a\nb" comes back
	 * as "a\nb\n". Any exception is printed and the method returns null.
	 */
	public static String getFromAssets(String fileName) {
		try {
			InputStreamReader inputReader = new InputStreamReader(instance.getResources().getAssets().open(fileName));
			BufferedReader bufReader = new BufferedReader(inputReader);
			String line;
			String result = "";
			while ((line = bufReader.readLine()) != null)
				result += line + "\n";

			bufReader.close();
			return result;
		} catch (Exception e) {
			e.printStackTrace();
		}
		return null;
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Back goes to PYWPlatform.exitGame instead of finishing the activity, and returning false
		// reports the key as unhandled. All other keys are passed to the Unity player.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			PYWPlatform.exitGame(instance);
			return false;
		}

		return mUnityPlayer.injectEvent(event);
	}

	public static void onLogin(String callback) {
		System.out.println("onLogin========================================");
		System.out.println("l@@@@@@@@@@@@@" + a.a().q());
		if (a.a().d(a.a().q()))
		{
			a.a().c("679");
		}

		// Opening the login screen is posted to the UI thread, so this entry point can be called
		// from any thread.
		instance.runOnUiThread(new Runnable() {
			@Override
			public void run() {
                PYWPlatform.openLogin(GameActivity.instance);
                System.out.println("onLogin========================================2");
			}
		});
	}

	/**
	 * Listens for the three actions that SDKEventListener broadcasts; onDestroy unregisters the
	 * receiver.
	 */
	private void initSDKCallbackReceiver() {
		mReceiver = new SDKResultReceiver();
		IntentFilter filter = new IntentFilter();
		filter.addAction(ACTION_LOGIN_SDK_SUCCESS);
		filter.addAction(ACTION_TO_START_LOGIN);
		filter.addAction(ACTION_TO_EXIT_GAME);
		registerReceiver(mReceiver, filter);
	}

	/**
	 * Whenever the navigation bar becomes visible, the listener hides it again through hideNavKey.
	 */
	private void doLandscapeConfig() {
		getWindow().getDecorView().setOnSystemUiVisibilityChangeListener(
				new View.OnSystemUiVisibilityChangeListener() {
					@Override
					public void onSystemUiVisibilityChange(int uiVisibility) {
						if (((uiVisibility & View.SYSTEM_UI_FLAG_HIDE_NAVIGATION) == 0)) {
							hideNavKey();
						}
					}
				});
	}

	public void hideNavKey() {
		// SYSTEM_UI_FLAG_IMMERSIVE_STICKY exists only from API 19, so older devices get View.GONE
		// as the flags. Newer ones get sticky immersive fullscreen, where bars revealed by a swipe
		// hide again by themselves.
		if (Build.VERSION.SDK_INT < Build.VERSION_CODES.KITKAT) {
			getWindow().getDecorView().setSystemUiVisibility(View.GONE);
		} else {
			getWindow().getDecorView().setSystemUiVisibility(
					View.SYSTEM_UI_FLAG_LAYOUT_STABLE
							| View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
							| View.SYSTEM_UI_FLAG_FULLSCREEN
							| View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION
							| View.SYSTEM_UI_FLAG_HIDE_NAVIGATION
							| View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY);
		}
	}

	private void showLoginView() {
		showFloatView();
	}

	private void showFloatView() {
		// The floating widget is shown only while a user is logged in.
		if (PYWPlatform.getCurrentUser() != null) {
			PYWPlatform.showFloatView();
		}
	}

	private void hideFloatView() {
		PYWPlatform.hideFloatView();
	}

	/**
	 * Sends the device brand and model to Unity as an initBuildCallBack message through
	 * onExternalInterface. The static fields are filled before the post, so the runnable reads set
	 * values.
	 */
	public static void initBuild(String callback) {
		deviceBrand = Build.BRAND;
		systemModel = Build.MODEL;
		instance.runOnUiThread(new Runnable() {
			@Override
			public void run() {
                JSONObject obj = new JSONObject();
                try {
                    obj.put("callback", "initBuildCallBack");
                    obj.put("deviceBrand", deviceBrand);
					obj.put("systemModel", systemModel);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                UnityPlayer.UnitySendMessage("main", "onExternalInterface", obj.toString());

			}
		});
	}

	/**
	 * Parses the role JSON from Unity and reports it twice: as a map to
	 * PYWPlatform.getRoleMessage, then as a GameRoleInfo to QuickSDK's User. A missing or mistyped
	 * key throws JSONException, which is printed and skips everything after that key. So the PYW
	 * report can go out while the QuickSDK one does not.
	 */
	public static void onUpdateRole(final String roleInfo) {
		instance.runOnUiThread(new Runnable() {
			@Override
			public void run() {
                try {
                    JSONObject obj = new JSONObject(roleInfo);

                    Map roleInfo = new HashMap();
					roleInfo.put("roleid", obj.getString("roleId"));
                    // Numeric fields are read as ints and turned into strings with + "", so level
                    // 35 becomes "35"; only roleCreateTime is kept as a long.
                    roleInfo.put("roleLevel", obj.getInt("level") + "");
                    roleInfo.put("roleName", obj.getString("roleName"));
					roleInfo.put("serverArea", obj.getInt("zoneid") + "");
					roleInfo.put("serverAreaName", obj.getString("zonename"));
					roleInfo.put("roleCreateTime", obj.getLong("createTime"));
                    PYWPlatform.getRoleMessage(instance, roleInfo);

					GameRoleInfo gameRoleInfo = new GameRoleInfo();
					gameRoleInfo.setServerID(obj.getInt("zoneid") + ""); //角色所在的服务器ID
					gameRoleInfo.setServerName(obj.getString("zonename")); //角色所在的服务器昵称
					gameRoleInfo.setGameRoleName(obj.getString("roleName")); //角色名字
					gameRoleInfo.setGameRoleID(obj.getString("roleId")); //角色ID
					gameRoleInfo.setGameUserLevel(obj.getInt("level") + ""); //角色等级
					gameRoleInfo.setVipLevel(obj.getInt("vipLv") + ""); //vip等级
					gameRoleInfo.setGameBalance(obj.getInt("roleBalance") + ""); //角色游戏货币余额
					gameRoleInfo.setPartyName(obj.getString("roleUserparty")); //工会或帮派名字
					// Here createTime is read with getString, which turns a JSON number into its
					// text, so 12345 becomes "12345".
					gameRoleInfo.setRoleCreateTime(obj.getString("createTime")); //角色添加时间
					gameRoleInfo.setPartyId("0"); //工会或帮派的ID
					gameRoleInfo.setGameRoleGender(obj.getString("gender")); //角色性别
					gameRoleInfo.setGameRolePower(obj.getString("fightScore")); //角色战力
					gameRoleInfo.setPartyRoleId(obj.getString("professionroleid"));   //角色在帮派中的ID。
					gameRoleInfo.setPartyRoleName(obj.getString("professionroleid")); //角色在帮派中的名字
					gameRoleInfo.setProfessionId(obj.getInt("professionid") + ""); //角色职业ID。
					gameRoleInfo.setProfession(obj.getString("profession")); //角色职业名称。
					gameRoleInfo.setFriendlist("无"); //用户好友关系

					// An upType of createRole sends the role as newly created (true); any other
					// value sends it as an update.
					if (obj.getString("upType").equals("createRole")) {
						Log.d("setGameRoleInfo>>>>>>>", "createRole");
						User.getInstance().setGameRoleInfo(instance, gameRoleInfo, true);
					} else {
						Log.d("setGameRoleInfo>>>>>>>", "updateRole");
						User.getInstance().setGameRoleInfo(instance, gameRoleInfo, false);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
		});
	}

	/**
	 * Reports state "1" under shareCallBack to Unity straight away, on the UI thread.
	 */
	public static void onShare(String shareInfo) {
		instance.runOnUiThread(new Runnable() {
			@Override
			public void run() {
                JSONObject obj = new JSONObject();
                try {
                    obj.put("state", "1");
                    obj.put("callback", "shareCallBack");
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                UnityPlayer.UnitySendMessage("main", "onExternalInterface", obj.toString());
			}
		});
	}

	public static void openGMStore(String callback) {
        System.out.println("openGMStore========================================");
        instance.runOnUiThread(new Runnable() {
            @Override
            public void run() {

            }
        });
	}

	/**
	 * Tells Unity that logout is done, through onExternalInterface with the loginOutCallBack name.
	 */
	private static void doLoginOut(JSONObject object) {
		instance.runOnUiThread(new Runnable() {
			@Override
			public void run() {
				JSONObject obj = new JSONObject();
				try {
					obj.put("callback", "loginOutCallBack");
				} catch (JSONException e) {
					e.printStackTrace();
				}
				UnityPlayer.UnitySendMessage("main", "onExternalInterface", obj.toString());
			}
		});
	}

	/**
	 * Sends the path to Unity's main object as onGameActivityPath, on the calling thread.
	 */
	private static void sendGameActivityPath(String apkPath){
        UnityPlayer.UnitySendMessage("main", "onGameActivityPath", apkPath);
    }

	/**
	 * Used by both loginOut and the ACTION_TO_START_LOGIN broadcast: it hides the floating widget
	 * and notifies Unity of the logout.
	 */
	private void showStartLoginView() {
		hideFloatView();
		doLoginOut(new JSONObject());
	}

	public static void loginOut(String callback) {
		// Unity is notified before PYWPlatform.logout runs, and both happen in one UI-thread task.
		// The log line below can print before that task runs.
		instance.runOnUiThread(new Runnable() {
			@Override
			public void run() {
				instance.showStartLoginView();
				PYWPlatform.logout();
			}
		});

		Log.d("px", "loginout game");
	}

	/**
	 * Relaunches the package's launcher activity; FLAG_ACTIVITY_CLEAR_TOP clears any activities
	 * above it if it is already in the task.
	 */
	private void restartApplication() {
		final Intent intent = getPackageManager().getLaunchIntentForPackage(getPackageName());
		intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
		startActivity(intent);
	}

	/**
	 * finish only schedules teardown, and killProcess ends the process at once, so onDestroy and
	 * later callbacks may not run.
	 */
	public void exit() {
		finish();
		android.os.Process.killProcess(android.os.Process.myPid());
	}

	/**
	 * Parses Unity's order JSON and returns silently if it is malformed. It then builds the charge
	 * map on the calling thread and opens the PYW charge center on the UI thread.
	 */
	public static void onPay(String orderInfo) {
		JSONObject obj;
		try {
			obj = new JSONObject(orderInfo);
		} catch (JSONException e) {
			e.printStackTrace();
			return;
		}

		final Map payParams = instance.getPayParams(obj);
		instance.runOnUiThread(new Runnable() {
			@Override
			public void run() {
                PYWPlatform.openChargeCenter(instance, payParams,false);
			}
		});
	}


    /**
     * Maps Unity's field names to the charge center's keys. Example: price "600" becomes pay_money
     * 600 as an Integer. A missing key stops the filling there, and the partial map is still
     * returned. A non-numeric price throws NumberFormatException, which is not caught here.
     */
    private Map getPayParams(JSONObject obj) {
		Map payParams = new HashMap();
		try {
			payParams.put("product_name", obj.getString("productName"));
			payParams.put("pay_money", Integer.parseInt(obj.getString("price")));
			payParams.put("product_id", obj.getString("productId"));
			payParams.put("order_id", obj.getString("orderId"));
			payParams.put("product_extra", getOrderExtraParams(obj));

            payParams.put("role_name", obj.getString("roleName"));
            payParams.put("role_id", obj.getString("roleId"));
            payParams.put("server_id", obj.getInt("zoneid") + "");
            payParams.put("service_area", obj.getString("zonename"));
        } catch (JSONException e) {
			e.printStackTrace();
		}
		return payParams;
	}

	/**
	 * Packs the order fields into a JSON string that is passed as product_extra. On a missing key
	 * it returns the fields gathered so far, for example {"zoneid":1,"price":600} when channel is
	 * absent.
	 */
	private String getOrderExtraParams(JSONObject obj) {

		JSONObject orderParams = new JSONObject();

		try {
			orderParams.put("zoneid", obj.getInt("zoneid"));
			orderParams.put("price", obj.getInt("price"));
			orderParams.put("channel", obj.getInt("channel"));
			orderParams.put("roleId", obj.getString("roleId"));
			orderParams.put("productId", obj.getString("productId"));
			orderParams.put("url", obj.getString("url"));
		} catch (JSONException e) {
			e.printStackTrace();
		}

		return orderParams.toString();
	}

	/**
	 * Called by SDKEventListener when the login event carries a user; sends userId and token to
	 * Unity under loginCallBack. The listener then sends a login broadcast, whose receiver sends a
	 * message of the same shape.
	 */
	public static void newLoginSuccess(com.pyw.open.support.User user) {

		final JSONObject obj = new JSONObject();
		try {
			obj.put("userId", user.getUserId());
			obj.put("token", user.getToken());
			obj.put("callback", "loginCallBack");
			Log.d("LoginCallBack>>>", "token received");
		} catch (JSONException e) {
			e.printStackTrace();
		}

		instance.runOnUiThread(new Runnable() {
			@Override
			public void run() {
				UnityPlayer.UnitySendMessage("main", "onExternalInterface", obj.toString());
			}
		});

	}

	/**
	 * If either channel plugin getter returns null, puts a PYWChannel and a QuickPlugin into
	 * PYWPluginManager's private static fields through reflection and runs their onCreate. It then
	 * copies them into the static fields i, j and k of a. Reflection errors are only printed, and
	 * the steps after them still run.
	 */
	private void reCheckPlugin() {
		if (PYWPluginManager.getPYWChannelPlugin(this) == null || PYWPluginManager.getChannelPlugin(this) == null) {
			Log.e("NullPlugin>>>", "找不到Plugin");
			try {

				Field pywPluginField = PYWPluginManager.class.getDeclaredField("sPYWChannelPlugin");
				pywPluginField.setAccessible(true);
				pywPluginField.set(null, new PYWChannel());

				Field channelPluginField = PYWPluginManager.class.getDeclaredField("sChannelPlugin");
				channelPluginField.setAccessible(true);
				channelPluginField.set(null, new QuickPlugin());
				Log.e("重置成功>>>", pywPluginField.getName() + " , " + channelPluginField.getName());
			} catch (NoSuchFieldException e) {
				e.printStackTrace();
			} catch (IllegalAccessException e) {
				e.printStackTrace();
			} catch (IllegalArgumentException e) {
				e.printStackTrace();
			}
			// Both plugins get this activity's onCreate here, before PYWPlatform.initSDK runs in
			// initApp.
			PYWPluginManager.getPYWChannelPlugin(this).onCreate(this);
			PYWPluginManager.getChannelPlugin(this).onCreate(this);

			try {
				Field fieldI = a.class.getDeclaredField("i");
				fieldI.setAccessible(true);
				fieldI.set(null, PYWPluginManager.getPYWChannelPlugin(this));

				Field fieldJ = a.class.getDeclaredField("j");
				fieldJ.setAccessible(true);
				fieldJ.set(null, PYWPluginManager.getChannelPlugin(this));

				Field fieldK = a.class.getDeclaredField("k");
				fieldK.setAccessible(true);
				fieldK.set(null, PYWPluginManager.getPYWChannelPlugin(this));
			} catch (NoSuchFieldException e) {
				e.printStackTrace();
			} catch (IllegalAccessException e) {
				e.printStackTrace();
			}
		}

	}

	@Override
	protected void onDestroy() {
		// Every lifecycle callback below forwards to PYWPlatform before calling the superclass.
		// mReceiver is null only if initApp never reached initSDKCallbackReceiver; otherwise it is
		// unregistered here.
		PYWPlatform.onDestroy();
		super.onDestroy();
		if (mReceiver != null) {
			unregisterReceiver(mReceiver);
		}
	}

	@Override
	protected void onPause() {
		PYWPlatform.onPause();
		super.onPause();
	}

	@Override
	protected void onResume() {
		PYWPlatform.onResume();
		super.onResume();
	}

	@Override
	protected void onStart() {
		PYWPlatform.onStart();
		super.onStart();
	}

	@Override
	protected void onRestart() {
		PYWPlatform.onRestart();
		super.onRestart();
	}

	@Override
	protected void onStop() {
		PYWPlatform.onStop();
		super.onStop();
	}

	@Override
	protected void onNewIntent(Intent intent) {
		PYWPlatform.newIntent(intent);
		super.onNewIntent(intent);
	}

	@Override
	public void onRestoreInstanceState(Bundle savedInstanceState,
									   PersistableBundle persistentState) {
	}

	/**
	 * Not calling super means nothing is written to outState, so view hierarchy state is not kept
	 * when the activity is recreated.
	 */
	@Override
	protected void onSaveInstanceState(Bundle outState) {
	}

	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		PYWPlatform.configurationChanged(newConfig);
		super.onConfigurationChanged(newConfig);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		PYWPlatform.onActivityResult(requestCode, resultCode, data);
		super.onActivityResult(requestCode, resultCode, data);
	}

	@Override
	public void onRequestPermissionsResult(int requestCode,
										   String[] permissions, int[] grantResults) {
		super.onRequestPermissionsResult(requestCode, permissions, grantResults);
	}

	@Override
	public void attachBaseContext(Context base) {
		super.attachBaseContext(base);
	}

	/**
	 * Runs on the main thread for broadcasts from SDKEventListener; intents without the
	 * per-process key are ignored before the action is checked.
	 */
	class SDKResultReceiver extends BroadcastReceiver {

		@Override
		public void onReceive(Context context, Intent intent) {
			if (!SDK_BROADCAST_KEY.equals(intent.getStringExtra(EXTRA_SDK_BROADCAST_KEY))) {
				return;
			}
			String action = intent.getAction();
			// On login success it shows the floating widget, then sends the current user's id and
			// token to Unity under loginCallBack.
			if(ACTION_LOGIN_SDK_SUCCESS.equals(action)) {
				GameActivity.this.showLoginView();
				com.pyw.open.support.User user = PYWPlatform.getCurrentUser();
				JSONObject obj = new JSONObject();
				try {
					obj.put("userId", user.getUserId());
					obj.put("token", user.getToken());
					obj.put("callback", "loginCallBack");
					Log.d("SDKResultReceiver>>>", "token received");
				} catch (JSONException e) {
					e.printStackTrace();
				}

				GameActivity.jsonObj = obj;
				GameActivity.this.runOnUiThread(new Runnable() {
					@Override
					public void run() {
						UnityPlayer.UnitySendMessage("main", "onExternalInterface", GameActivity.jsonObj.toString());
					}
				});

			}else if(ACTION_TO_START_LOGIN.equals(action)){
				GameActivity.this.showStartLoginView();
			}else if(ACTION_TO_EXIT_GAME.equals(action)){
				GameActivity.this.exit();
			}
		}
	}

	/**
	 * Removes the splash 3.5 seconds later. The Handler is created in onCreate and so is bound to
	 * the main looper, where view changes are allowed. The null check stops the view from being
	 * removed twice.
	 */
	private void hideSplash() {
		Handler handler = new Handler();
		handler.postDelayed(new Runnable() {
			@Override
			public void run() {
				if(mImageView != null) {
					mUnityPlayer.removeView(mImageView);
					mImageView = null;
				}
			}
		}, 3500);
	}

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        // Reapplies the immersive flags each time the window regains focus, because dialogs or
        // other windows can clear them.
        if (hasFocus){
			getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_STABLE
					| View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
					| View.SYSTEM_UI_FLAG_FULLSCREEN
					| View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION
					| View.SYSTEM_UI_FLAG_HIDE_NAVIGATION
					| View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY);
		}
    }
}
