/*
 * Hosts the app as a single full-screen activity whose work is done by a subclass-built ZView.
 * onCreate applies full-screen flags, lets the subclass create the view inside a RelativeLayout,
 * installs the intent interpreter, turns the launch intent into push state and a queued view
 * event, and only then sets the content view. Lifecycle, key, accelerometer, activity-result,
 * permission and saved-state callbacks are then forwarded to that view. The static flag main is
 * shared by every instance: only the first instance becomes the main one, later ones finish at
 * once, and destroying the main one clears the flag and ends the process.
 */
package com.zf;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.content.Intent;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;
import android.media.AudioManager;
import android.os.Build;
import android.os.Bundle;
import android.provider.Settings;
import android.support.annotation.NonNull;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.RelativeLayout;

import com.zf.pushes.ZPushes;
import com.zf.utils.ZLog;

import java.util.Map;
import java.util.TreeMap;

public abstract class ZActivity extends AppCompatActivity implements SensorEventListener {
    private static final String TAG = "ZActivity";

    /**
     * Shared by all instances in the process; set by the first onCreate that gets past the check
     * and cleared only in that instance's onDestroy.
     */
    protected static boolean main = false;
    /**
     * True only for the instance that claimed main; guards the lifecycle forwarding, sensor
     * registration and process exit.
     */
    protected boolean isMainActivity = false;
    private AbstractIntentInterpreter intentInterpreter;
    public ZView view;
    /**
     * Stays null before Jelly Bean, where flags are set once on the window; otherwise it holds the
     * computed flags so focus changes and dialog dismissal can re-apply them.
     */
    private Runnable immersiveRunnable = null;

    // gui
    @SuppressLint({"InlinedApi", "NewApi"})
    private void setFullScreen() {
        // requestWindowFeature only works before content is set, which holds because onCreate
        // calls this before setContentView.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN) {
            requestWindowFeature(Window.FEATURE_NO_TITLE);
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
        }
        else {
            // Starts from the current visibility bits so flags already set are kept; on KitKat and
            // later the layout flags let content draw behind the hidden bars.
            int uiOptions = getWindow().getDecorView().getSystemUiVisibility();
            uiOptions |= View.SYSTEM_UI_FLAG_FULLSCREEN;
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
                uiOptions |= View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY;
                uiOptions |= View.SYSTEM_UI_FLAG_HIDE_NAVIGATION; // hide navigation bar
                uiOptions |= View.SYSTEM_UI_FLAG_LAYOUT_STABLE; // keep layout stable
                uiOptions |= View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION; // hide navigation bar
                uiOptions |= View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN; // hide status bar
            }
            // A final copy is needed so the anonymous Runnable can capture the combined flags.
            final int uiFlags = uiOptions;
            immersiveRunnable = new Runnable() {
                @Override
                public void run() {
                    getWindow().getDecorView().setSystemUiVisibility(uiFlags);
                }
            };
            immersiveRunnable.run();
        }
    }

    /**
     * Called once per main onCreate with the layout the returned view is added to, before any
     * intent interpreter is installed.
     */
    protected abstract ZView createView(RelativeLayout mainLayout);

    // intent
    public void setIntentInterpreter(AbstractIntentInterpreter intentInterpreter) {
        this.intentInterpreter = intentInterpreter;
        if (view != null) {
            view.setIntentInterpreter(intentInterpreter);
        }
    }

    protected void setUpIntentInterpreter() {
        setIntentInterpreter(null); //subclasses can set their own interpreters and override this method
    }

    private void readIntentData(Intent intent)
    {
        boolean isPush = intent.getBooleanExtra("isPush", false);
        // Records whether this launch came from a local push; pushId falls back to 0 when the
        // intent carries no requestCode.
        ZPushes.pushType = isPush ? ZPushes.PushType.Local.ordinal() : ZPushes.PushType.None.ordinal();
        ZPushes.pushId = intent.getIntExtra("requestCode", 0);

        if (intentInterpreter != null) {
            // The interpreter maps the intent to a requested view id that is queued on the view;
            // with no interpreter nothing is queued, and view must already exist.
            int viewRequested = intentInterpreter.processIntent(intent);
            view.addEvent(viewRequested);
        }
    }
    // activity
    @Override
    @SuppressLint({"InlinedApi", "NewApi"})
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ZLog.i(TAG, "blood-activity");

        // A second instance finishes immediately and leaves isMainActivity false, so its other
        // callbacks skip the view forwarding.
        if(main)
        {
            ZLog.i(TAG, "destroing half-blood-activity");
            this.finish();
        }
        else {
            setFullScreen();
            tryShowDontKeepActivitiesPopup();
            isMainActivity = true;
            main=true;

            // Order matters: view created, interpreter installed, view added, intent read, then
            // content set.
            final RelativeLayout mainLayout = new RelativeLayout(this);
            view=createView(mainLayout);
            // Setup intent interpreter for new view, intent data requested will be added as
            // queued events. Needs to be set *before* readIntentData!
            setUpIntentInterpreter();

            mainLayout.addView(view);

            readIntentData(getIntent());

            setContentView(mainLayout);

            //keep the screen on
            Window window = this.getWindow();
            if (window != null) window.addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);

            // volume keys control the music stream
            setVolumeControlStream(AudioManager.STREAM_MUSIC);
        }
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        // Each time the window regains focus the saved flags are applied again, so full screen
        // returns after another window or dialog took focus.
        if(hasFocus && immersiveRunnable != null)
            immersiveRunnable.run();
    }

    @Override
    public boolean onSearchRequested() {
        // Returning false stops the search UI from opening.
        return false;
    }

    @Override
    public void onStart() {
        super.onStart();
        if (isMainActivity) view.onStart();
    }

    @Override
    public void onStop() {
        super.onStop();
        if (isMainActivity) view.onStop();
    }

    @Override
    public void onPause() {
        // The view is paused and the accelerometer listener removed before super.onPause, so no
        // sensor events arrive while paused.
        if (isMainActivity) view.onPause();
        ((SensorManager) getSystemService(SENSOR_SERVICE)).unregisterListener(this);
        super.onPause();
    }

    @Override
    public void onResume() {
        super.onResume();
        if (isMainActivity) view.onResume();
        // accelerometer readings reach the view while resumed
        SensorManager sensors = (SensorManager) getSystemService(SENSOR_SERVICE);
        // Only the main instance listens, at the SENSOR_DELAY_GAME rate; onPause removes it again.
        if (isMainActivity) sensors.registerListener(this, sensors.getDefaultSensor(Sensor.TYPE_ACCELEROMETER), SensorManager.SENSOR_DELAY_GAME);
    }

    @Override
    public boolean onKeyUp(int keyCode, KeyEvent event) {
        Log.d(TAG, "onKeyUp");
        // Back and menu are acted on at release and forwarded to the view; search is swallowed;
        // other keys get default handling.
        boolean retVal = true;
        switch (keyCode) {
            case KeyEvent.KEYCODE_BACK:
                view.onBackPressed();
                break;
            case KeyEvent.KEYCODE_MENU:
                view.onMenuPressed();
                break;
            case KeyEvent.KEYCODE_SEARCH:
                break;
            default:
                retVal = super.onKeyUp(keyCode, event);
                break;
        }
        return retVal;
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        Log.d(TAG, "onKeyUp");
        boolean retVal = true;
        // Presses of back, menu and search are consumed so the platform does not act on them (such
        // as finishing on back); the action happens in onKeyUp.
        switch (keyCode) {
            case KeyEvent.KEYCODE_BACK:
            case KeyEvent.KEYCODE_MENU:
            case KeyEvent.KEYCODE_SEARCH:
                break;
            default:
                retVal = super.onKeyDown(keyCode, event);
                break;
        }
        return retVal;
    }

    @Override
    public boolean onGenericMotionEvent(MotionEvent event) {
        return super.onGenericMotionEvent(event);
    }

    @Override
    public void onAccuracyChanged(Sensor sensor, int accuracy) {
    }

    @Override
    public void onSensorChanged(SensorEvent event) {
        // Each reading goes to the view together with the current display rotation, one of the
        // Surface.ROTATION_* values.
        view.onSensorChanged(event, getWindowManager().getDefaultDisplay().getRotation());
    }

    @Override
    protected void onDestroy() {
        // The flag is cleared and the view told before super.onDestroy runs.
        if (isMainActivity) {
            main=false;
            ZLog.i(TAG, "blood-activity destroyed");
            view.onDestroy();
        }
        super.onDestroy();

        if (isMainActivity) {
            // After super returns, the view finishes its jobs and System.exit(0) ends the whole
            // process, so nothing outlives the main activity.
            view.finishJobs();

            // destroy all application components
            System.runFinalization();
            System.exit(0);
        }
    }

    @Override
    protected void onActivityResult(final int requestCode, final int resultCode, final Intent data)
    {
        super.onActivityResult(requestCode, resultCode, data);

        ZLog.v("ZVIew", String.format("resultCode=%s, requestCode=%s, intent=%s", resultCode, requestCode, data));
        // A requestCode of 0 queues the native playback-finished notice on the view; every result,
        // 0 included, is then forwarded to the view.
        if(requestCode == 0)
            view.queueEvent(new Runnable() {
                @Override
                public void run() {
                    ZVideoActivity.nativePlaybackFinished();
                }
            });

        view.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onRequestPermissionsResult(
            int requestCode,
            @NonNull String[] permissions,
            @NonNull int[] grantResults
    ) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Permission outcomes go straight to the view after the base handling.
        view.onRequestPermissionsResult(requestCode, permissions, grantResults);
    }

    @Override
    protected void onSaveInstanceState(Bundle outState){
        // All saved state is written by the view into the given bundle.
        view.saveState(outState);
    }

    @Override
    protected void onRestoreInstanceState(Bundle savedInstanceState){
        // only restore when something was saved
        if (!savedInstanceState.isEmpty())
            view.restoreState(savedInstanceState);
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // Intents delivered to the running instance take the same path as the launch intent,
        // updating push state and queuing view events.
        readIntentData(intent);
    }

    public void onDialogDismiss() {
        // Re-applies the full-screen flags 500 ms after a dialog closes; does nothing before Jelly
        // Bean, where the runnable is null.
        if (immersiveRunnable != null)
            getWindow().getDecorView().postDelayed(immersiveRunnable, 500);
    }

    @SuppressLint({"InlinedApi", "NewApi"})
    private void tryShowDontKeepActivitiesPopup() {
        // Both maps use the same language-code keys, so any key that passes the check on titleMap
        // also finds a message.
        final Map<String, String> titleMap = new TreeMap<String, String>();
        titleMap.put("en", "Warning"); // English
        titleMap.put("ru", "Внимание"); // Russian
        titleMap.put("fr", "Attention "); // French
        titleMap.put("de", "Warnung"); // Deutsch
        titleMap.put("ko", "경고"); // 한국어 Korean
        titleMap.put("zh", "警告"); // Chinese
        titleMap.put("ja", "警告"); // Japanese
        titleMap.put("es", "¡Advertencia!"); // Spanish
        titleMap.put("it", "Attenzione"); // Italian
        titleMap.put("nl", "Let op"); // Dutch
        titleMap.put("br", "Aviso"); // Brazilian
        titleMap.put("tr", "Uyarı"); // Turkish
        titleMap.put("he", "אזהרה"); // Hebrew
        titleMap.put("ar", "تحذير"); // Arabic
        final Map<String, String> messageMap = new TreeMap<String, String>();
        messageMap.put("en", "Please disable the \"Do not keep activities\" option in the device settings (Settings -> Developer options -> Do not keep activities)."); // English
        messageMap.put("ru", "В настройках устройства выключите параметр «Не сохранять операции» (Настройки -> Параметры разработчика -> Не сохранять операции)."); // Russian
        messageMap.put("fr", "Désactivez l'option \"Ne pas garder les activités\" dans les paramètres de l'appareil (Paramètres -> Options pour les développeurs -> Ne pas conserver activités)."); // French
        messageMap.put("de", "Bitte deaktivieren Sie die \"Aktivitäten nicht beibehalten\"-Option in den Einstellungen des Geräts (Einstellungen -> Entwickleroptionen -> Aktionen nicht speichern)."); // Deutsch
        messageMap.put("ko", "장치 설정에서 “액티비티 유지 안함” 옵션을 비활성화시키세요 (설정 -> 개발자 옵션 -> 액티비티 유지 안함)"); // 한국어 Korean
        messageMap.put("zh", "请在设备设置里取消“不要保存活动”选项 （设置－＞开发商选项－＞不要保存活动）。"); // Chinese
        messageMap.put("ja", "端末の設定の「アクティビティを保持しない」オプションを無効にしてください (「設定」→「開発者向けオプション」→「アクティビティを保持しない」)。"); // Japanese
        messageMap.put("es", "Deshabilita la opción \"No mantener actividades\" en los ajustes del dispositivo (Ajustes -> Opciones del desarrollo -> Destruir actividades)."); // Spanish
        messageMap.put("it", "Disattiva l'opzione \"Non conservare le attività\" nelle impostazioni del dispositivo (Impostazioni -> Opzioni sviluppatore -> Non conservare attività)."); // Italian
        messageMap.put("nl", "Schakel de optie 'Activiteiten niet opslaan' uit in de apparaatinstellingen (Instellingen -> Opties voor ontwikkelaars -> Activiteiten niet opslaan)."); // Dutch
        messageMap.put("br", "Desative a opção \"Não manter atividades\" nas configurações do dispositivo (Configurações -> Opções do desenvolvedor -> Não manter atividades)."); // Brazilian
        messageMap.put("tr", "Cihaz ayarlarında (Ayarlar -> Geliştirici seçenekleri -> Etkinlikleri saklama) \"Etkinlikleri saklama\" seçeneğini lütfen devre dışı bırakın."); // Turkish
        messageMap.put("he", "בטל את האפשרות \"אל תשמור פעילויות\" בהגדרות המכשיר (הגדרות > אפשרויות מפתח > אל תשמור פעילויות)."); // Hebrew
        messageMap.put("ar", "الرجاء تعطيل الخيار \"عدم الاحتفاظ بالأنشطة\" في إعدادات الجهاز (الإعدادات -> خيارات المطور -> عدم الاحتفاظ بالأنشطة)."); // Arabic

        // Unknown languages fall back to English: for example "pt" is not a key, so locale becomes
        // "en".
        String locale = ZSystemInfo.getLocaleStatic();
        if (!titleMap.containsKey(locale)) {
            locale = "en";
        }
        int dontKeepActivities;
        // The setting is read from Settings.Global on API 17 and later and from Settings.System
        // before that; a missing value reads as 0, which shows no dialog.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
            dontKeepActivities = Settings.Global.getInt(getContentResolver(), Settings.Global.ALWAYS_FINISH_ACTIVITIES, 0);
        } else {
            dontKeepActivities = Settings.System.getInt(getContentResolver(), Settings.System.ALWAYS_FINISH_ACTIVITIES, 0);
        }
        // Any nonzero value shows the dialog with a single Ok button that has no listener, and
        // startup goes on regardless.
        if (dontKeepActivities != 0) {
            new AlertDialog.Builder(this)
                    .setTitle(titleMap.get(locale))
                    .setMessage(messageMap.get(locale))
                    .setNeutralButton("Ok", null)
                    .show();
        }
    }
}
