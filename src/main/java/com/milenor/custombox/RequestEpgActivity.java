/*
 * Downloads EPG data once per day and stores it through DBManager.syncSUBEpg. onCreate picks one
 * of three states: a download already running shows progress, one finished today shows the done
 * view, and otherwise a new download starts through beginDownload. beginDownload picks a request
 * chain by login type; each chain reuses saved credentials or fetches and saves them, then
 * requests the EPG. Each chain ends in onDownloadEnded, which clears the static downloading flag
 * and closes the screen. The back key disposes the current request and clears the flag.
 */
package com.milenor.custombox;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;

import com.cg004.launcher.R;
import com.milenor.custombox.DB.DBManager;
import com.milenor.custombox.DB.EpgResult;
import com.milenor.custombox.DB.PwdInfo;
import com.milenor.custombox.api.EpgApi;
import com.milenor.custombox.util.LogUtil;
import com.milenor.custombox.util.LoginSession;
import com.milenor.custombox.util.PreferenceHelper;
import com.milenor.custombox.util.ToastUtil;

import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Action;
import io.reactivex.functions.Consumer;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class RequestEpgActivity extends AppCompatActivity {
    /**
     * 此标记代表是否正在下载EPG
     * It is static, so it outlives this screen. Reopening during a background download shows
     * progress instead of starting a second one.
     */
    public static boolean downloading = false;
    Button downloadButton, backgroundDownloadButton;
    LinearLayout downloadLayout, downloadOkLayout;
    /**
     * Holds the chain step now running; each step overwrites it, so the back key disposes only the
     * latest one.
     */
    private Disposable disposable;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_request_epg);
        backgroundDownloadButton = findViewById(R.id.btn_background_download);
        downloadLayout = findViewById(R.id.layout_dowload);
        downloadOkLayout = findViewById(R.id.layout_dowload_ok);
        downloadButton = findViewById(R.id.btn_download);

        // Dates are compared as strings from formatToday, so a date saved on an earlier day
        // differs and starts a new download.
        String lastDownloadDate = PreferenceHelper.get("download epg time");
        String todayDate = formatToday();
        LogUtil.log(lastDownloadDate + " =上次下载EPG数据的时间= " + todayDate + " ,downLoadStatus: " + downloading);
        if (downloading) {
            //正在下载
            updateDownloadViews(false);
        } else if (!TextUtils.isEmpty(lastDownloadDate) && lastDownloadDate.equals(todayDate)) {
            //已经下载过了
            updateDownloadViews(true);
        } else {
            //准备下载
            updateDownloadViews(false);
            // Set before the request starts; it is cleared only by onDownloadEnded or the back
            // key.
            downloading = true;
            beginDownload();
        }
        // 后台下载
        backgroundDownloadButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                LogUtil.log("************** 后台下载 ***************downLoadStatus: " + downloading);
                // Closing here does not dispose the request, so its callbacks still store the EPG
                // and clear the flag after the screen is gone.
                finish();
            }
        });
        // 重新下载EPG
        downloadButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                LogUtil.log("************** 重新下载 ***************");
                // Starts a new chain from the progress view, whatever the current state;
                // disposable is overwritten.
                updateDownloadViews(false);
                downloading = true;
                beginDownload();
            }
        });
    }

    private void updateDownloadViews(boolean isDownloadedSuccessFull) {
        if (isDownloadedSuccessFull) {
            downloadLayout.setVisibility(View.GONE);
            downloadOkLayout.setVisibility(View.VISIBLE);
        } else {
            downloadLayout.setVisibility(View.VISIBLE);
            downloadOkLayout.setVisibility(View.GONE);
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Only a back press cancels. The event is not consumed, so the usual back handling still
        // closes the screen.
        if (event.getKeyCode() == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_DOWN) {
            LogUtil.log("************** 点击返回键，取消下载 ***************");
            if (disposable != null) {
                disposable.dispose();
            }
            downloading = false;
        }
        return super.onKeyDown(keyCode, event);
    }

    private void beginDownload() {
        String loginTypeNow = LoginSession.getLoginType();
        // Types "003", "008" and "002" use the code-password requests. "005", "007", "009" and
        // "010" use the password requests. Any other type starts no request, so the download ends
        // at once.
        if (loginTypeNow.equals("003")
                || loginTypeNow.equals("008")
                || loginTypeNow.equals("002")

                ) {
            fetchCredentials();
        } else if (loginTypeNow.equals("005")
                || loginTypeNow.equals("007")
                || loginTypeNow.equals("009")
                || loginTypeNow.equals("010")

                ) {
            // The login code serves as the address for the password lookup.
            String loginCode = LoginSession.getLoginCode();
            startEpgDownload(loginCode, loginTypeNow);
        } else {
            // xtream 登录方式此处不做处理
            onDownloadEnded();
        }
    }

    private void fetchCredentials() {
        // Saved credentials skip the lookup only when both are non-empty; otherwise the login code
        // goes to requestCodePwdInfo, and the returned pair is saved for later downloads.
        String username = PreferenceHelper.getString("username_has", "");
        String password = PreferenceHelper.getString("password_has", "");
        String infoUrl = LoginSession.getLoginCode();
        if (!TextUtils.isEmpty(username) && !TextUtils.isEmpty(password)) {
            fetchEpgWithCredentials(username, password);
        } else {
            disposable = EpgApi.requestCodePwdInfo(infoUrl).subscribe(new Consumer<PwdInfo>() {
                @Override
                public void accept(PwdInfo pwdInfo) throws Exception {
                    LogUtil.log("获取CodePwd PwdInfo：" + pwdInfo);
                    if (pwdInfo != null) {
                        LogUtil.log("获取CodePwd PwdInfo.codename：" + pwdInfo.codename);
                        LogUtil.log("获取CodePwd PwdInfo.codepass：***");
                        String codepass = pwdInfo.getCodepass();
                        String codename = pwdInfo.getCodename();
                        // Saved before the EPG request, so a retry after a failed EPG request
                        // skips the lookup.
                        PreferenceHelper.put("password_has", codepass);
                        PreferenceHelper.put("username_has", codename);
                        fetchEpgWithCredentials(codename, codepass);
                    } else {
                        // A null result ends without the failure toast.
                        onDownloadEnded();
                    }
                }
            }, new Consumer<Throwable>() {
                @Override
                public void accept(Throwable throwable) throws Exception {
                    LogUtil.log("获取CodePwd throwable：" + throwable);
                    onDownloadFailed();
                }
            });
        }
    }

    private void fetchEpgWithCredentials(String username, String pwd) {
        LogUtil.log("************ 开始获取epg ***********code：" + username + " ，codepass：***");
        // doOnComplete runs onDownloadEnded after the stream completes, once the data has been
        // stored; an error goes to onDownloadFailed instead, and completion then does not run.
        disposable = EpgApi.requestCodePwdEpg(username, pwd).doOnComplete(new Action() {
            @Override
            public void run() throws Exception {
                onDownloadEnded();
            }
        }).subscribe(new Consumer<EpgResult>() {
            @Override
            public void accept(EpgResult epgResult) throws Exception {
                LogUtil.log("************ 下载的 epg 信息 ***********epgResult：" + epgResult);
                if (epgResult != null) {
                    // Stores the EPG and records today's date; the screen stays open until
                    // completion closes it.
                    DBManager.syncSUBEpg(epgResult);
                    onDownloadSucceeded();
                } else {
                    onDownloadEnded();
                }
            }
        }, new Consumer<Throwable>() {
            @Override
            public void accept(Throwable throwable) throws Exception {
                LogUtil.log("**** 下载epg throwable ****: " + throwable);
                onDownloadFailed();
            }
        });
    }

    /**
     * Same pattern as fetchCredentials, but uses requestPwdInfo with url, then requestEpg.
     */
    private void startEpgDownload(String url, String type) {
        String username = PreferenceHelper.getString("username_has", "");
        String password = PreferenceHelper.getString("password_has", "");
        if (!TextUtils.isEmpty(username) && !TextUtils.isEmpty(password)) {
            requestEpgData(username, password);
        } else {
            disposable = EpgApi.requestPwdInfo(url).subscribe(new Consumer<PwdInfo>() {
                @Override
                public void accept(PwdInfo pwdInfo) throws Exception {
                    if (pwdInfo != null) {
                        String codepwd = pwdInfo.getCodepass();
                        String codename = pwdInfo.getCodename();
                        PreferenceHelper.put("password_has", codepwd);
                        PreferenceHelper.put("username_has", codename);
                        requestEpgData(pwdInfo.getCodename(), pwdInfo.getCodepass());
                    } else {
                        onDownloadEnded();
                    }
                }
            }, new Consumer<Throwable>() {
                @Override
                public void accept(Throwable throwable) throws Exception {
                    LogUtil.log("" + throwable);
                    onDownloadFailed();
                }
            });

        }
    }

    private void requestEpgData(String codename, String codepass) {
        // Same flow as fetchEpgWithCredentials, using requestEpg: store each non-null result,
        // close on completion, toast and close on error.
        disposable = EpgApi.requestEpg(codename, codepass).doOnComplete(new Action() {
            @Override
            public void run() throws Exception {
                onDownloadEnded();
            }
        }).subscribe(new Consumer<EpgResult>() {
            @Override
            public void accept(EpgResult epgResult) throws Exception {
                if (epgResult != null) {
                    DBManager.syncSUBEpg(epgResult);
                    onDownloadSucceeded();
                } else {
                    onDownloadEnded();
                }
            }
        }, new Consumer<Throwable>() {
            @Override
            public void accept(Throwable throwable) throws Exception {
                LogUtil.log("" + throwable);
                onDownloadFailed();
            }
        });
    }

    /**
     * Exit point of every chain: the flag is cleared before finish, so the next open starts fresh.
     */
    private void onDownloadEnded() {
        LogUtil.log("******************下载 EPG 结束***************");
        downloading = false;
        finish();
    }

    /**
     * The saved date is left unchanged, so reopening the screen tries the download again.
     */
    private void onDownloadFailed() {
        LogUtil.log("******************下载 EPG 失败***************");
        //下载失败
        ToastUtil.showToast(R.string.epg_download_failed);
        onDownloadEnded();
    }

    /**
     * Neither closes the screen nor clears the flag; completion or a null result does that. The
     * saved date makes onCreate show the done view for the rest of the day.
     */
    private void onDownloadSucceeded() {
        //下载成功
        LogUtil.log("******************下载 EPG 成功***************");
        PreferenceHelper.put("download epg time", formatToday());
        ToastUtil.showToast(R.string.epg_download_successfully);
    }

    public static String formatToday() {
        // Gives the current day as zero-padded year-month-day in the default locale; this is the
        // string onCreate compares.
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd", Locale.getDefault());
        return simpleDateFormat.format(new Date());
    }

    public static String currentDateHour() {
        // Same day string followed by the 24-hour hour, in two digits.
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd HH", Locale.getDefault());
        return simpleDateFormat.format(new Date());
    }
}
