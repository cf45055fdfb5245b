/*
 * Shows the start screen for a signed-out user: two buttons that switch the interface language,
 * and buttons that open the registration or login screen. On create it reads a stored status from
 * Hawk and, when that is "1", goes straight to A_t_M instead. On each resume it asks the settings
 * service whether the installed build is current. The call runs on a background thread and the
 * update dialog is built on the main thread. The subscription is kept in versionCheck and dropped
 * on pause, so replies stop arriving while the screen is paused.
 */
package com.syrator.traveller.activities;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.syrator.baselib.V.ChTxt;
import com.syrator.traveller.R;
import com.syrator.traveller.dt.models.checkVr;
import com.syrator.traveller.dt.models.enums.lan;
import com.syrator.traveller.dt.models.hwkKeys;
import com.syrator.traveller.dt.srv.csObserver.aObserver;
import com.syrator.traveller.dt.srv.fac.servImpl;
import com.syrator.traveller.tBox.lanFac.lanFacImpl;
import com.syrator.traveller.tBox.requMnts.requMntsImpl;
import com.syrator.traveller.tBox.sha512.SHA_512;
import com.syrator.traveller.u.dialog.ChDialog;
import com.syrator.traveller.u.dialog.ChDialogMessage;
import com.syrator.traveller.u.dialog.IChDialogDoubleEvents;
import com.syrator.traveller.u.dialog.IChDialogSingleEvent;
import com.syrator.traveller.u.message.ChToast;
import com.syrator.traveller.u.message.chToastTime;
import com.daimajia.androidanimations.library.Techniques;
import com.daimajia.androidanimations.library.YoYo;
import com.orhanobut.hawk.Hawk;

import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;
import rx.schedulers.Schedulers;

public class A_t_Ls extends AppCompatActivity {

    /**
     * Returns true when at least one activity can handle the intent, counting only activities that
     * accept the default category (MATCH_DEFAULT_ONLY), which are the ones startActivity can
     * launch.
     */
    public static boolean isIntentResolvable(Context context, Intent intent) {
        return (context.getPackageManager().queryIntentActivities(intent, PackageManager.MATCH_DEFAULT_ONLY).size() > 0);
    }

    /**
     * Created in onCreate after checkSession; the update dialogs in checkVersion use it, so they
     * rely on onCreate having run first.
     */
    ChDialog dialog;
    /** The version check under way; it ends when the screen pauses and starts again on resume. */
    private Subscription versionCheck;

    @BindView(R.id.a_ls_tb_reg)
    ChTxt tbReg;

    @BindView(R.id.a_ls_tb_login)
    ChTxt tbLogin;

    @BindView(R.id.a_ls_tb_lan_1)
    ChTxt tbEnglish;

    @BindView(R.id.a_ls_tb_lan_2)
    ChTxt tbArabic;
    @BindView(R.id.a_ls_lan_line)
    View vline;

    /**
     * Toggles between English and FA: pressing while English is active goes back to FA, otherwise
     * English is chosen; updateLabels then renames both language buttons to match.
     */
    @OnClick(R.id.a_ls_tb_lan_1)
    void onEnglish() {
        if (lanFacImpl.getLanguage(A_t_Ls.this).equals(lan.EN)) {
            lanFacImpl.setLanguage(A_t_Ls.this, lan.FA);
        } else {
            lanFacImpl.setLanguage(A_t_Ls.this, lan.EN);

        }
        updateLabels();
    }

    /**
     * Same toggle for Arabic: pressing while Arabic is active returns to FA, otherwise Arabic is
     * chosen.
     */
    @OnClick(R.id.a_ls_tb_lan_2)
    void onArabic() {
        if (lanFacImpl.getLanguage(A_t_Ls.this).equals(lan.AR)) {
            lanFacImpl.setLanguage(A_t_Ls.this, lan.FA);
        } else {
            lanFacImpl.setLanguage(A_t_Ls.this, lan.AR);
        }
        updateLabels();
    }

    /**
     * Opens registration and finishes this screen, so going back from there does not return here.
     */
    @OnClick(R.id.a_ls_tb_reg)
    void onGoReg() {
        Intent intent = new Intent(A_t_Ls.this, A_t_Lr.class);
        startActivity(intent);
        finishWithFade();
    }

    @OnClick(R.id.a_ls_tb_login)
    void onGoLogin() {
        Intent intent = new Intent(A_t_Ls.this, A_t_Ll.class);
        startActivity(intent);
        finishWithFade();
    }
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.a_t_ls);
        // Binding must come before checkSession, because updateLabels and animateViews use the
        // bound views.
        ButterKnife.bind(this);
        checkSession();
        dialog = new ChDialog(A_t_Ls.this);
    }

    private void checkSession() {
        // A status of "1" skips straight to A_t_M; anything else, including the "0" default for a
        // missing key, shows this screen.
        if (Hawk.get(hwkKeys.currentStatusKey,"0").equals("1")) {
            startActivity(new Intent(A_t_Ls.this, A_t_M.class));
            finish();
        }else {
            updateLabels();
            animateViews();
        }
    }

    /**
     * Staggers the five views: view i becomes visible and slides up over 500 ms after a delay of
     * i*200 ms, so they start at 0, 200, 400, 600 and 800 ms.
     */
    private void animateViews() {
        final View views[] = new View[]{
                tbReg,
                tbLogin,
                tbEnglish,
                vline,
                tbArabic};
        for (int i = 0; i < views.length; i++) {
            // A final local copy per pass lets the anonymous Runnable capture the view for this
            // index.
            final View view = views[i];

            view.postDelayed(new Runnable() {
                @Override
                public void run() {
                    view.setVisibility(View.VISIBLE);
                    YoYo.with(Techniques.SlideInUp).duration(500).playOn(view);
                }
            }, i * 200);
        }
    }

    private void updateLabels() {
        // Each language button names the language it would switch to: while English is active the
        // first button shows the FA label, otherwise "English"; the second button does the same
        // for Arabic.
        if (lanFacImpl.getLanguage(A_t_Ls.this).equals(lan.EN)) {
            tbEnglish.setText("فارسی");
        } else {
            tbEnglish.setText("English");
        }

        if (lanFacImpl.getLanguage(A_t_Ls.this).equals(lan.AR)) {
            tbArabic.setText("فارسی");
        } else {
            tbArabic.setText("العربية");
        }
        // Register and login texts are read again from resources after every language change.
        tbReg.setText(getString(R.string.a_ls_register));
        tbLogin.setText(getString(R.string.a_ls_login));
    }

    private void finishWithFade() {
        // overridePendingTransition must follow finish to replace the default exit animation with
        // a cross fade.
        finish();
        overridePendingTransition(android.R.anim.fade_in,
                android.R.anim.fade_out);
    }

    @Override
    public void onBackPressed() {
        finishWithFade();
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Null until the first checkVersion; unsubscribing stops a slow reply from opening a
        // dialog on a paused screen.
        if (versionCheck != null) versionCheck.unsubscribe();
    }

    @Override
    protected void onResume() {
        // Runs on every resume, so returning from the store or another screen checks the version
        // again.
        checkUpdate();
        super.onResume();
        // Writes the stored language back through setLanguage so it is applied again on each
        // resume.
        lanFacImpl.setLanguage(A_t_Ls.this, lanFacImpl.getLanguage(A_t_Ls.this));
    }

    public void checkUpdate() {
        requMntsImpl requMnts = new requMntsImpl(this);
        // The version check runs from the callback that requireNetwork invokes, not directly, so
        // its timing depends on requireNetwork.
        requMnts.requireNetwork(true, new Action1<Void>() {
            @Override
            public void call(Void aVoid) {
                checkVersion();
            }
        });
    }


    /**
     * Shows s as an error toast; checkVersion uses it for service failures.
     */
    public void showToast(String s) {
        new ChToast(A_t_Ls.this).showError(s);
    }

    public void showInfoToast(String message) {
        new ChToast(A_t_Ls.this).showInfo(message);

    }



    public void checkVersion() {
        // Sends the default SHA_512 digest to the settings service; the call runs on a new thread
        // and results are delivered on the main thread, where the dialogs are shown.
        versionCheck = new servImpl().getSettingsService()
                .checkVersion(SHA_512.getDefaultDigest())
                .subscribeOn(Schedulers.newThread())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new aObserver() {
                    // Statuses other than 1 and 2 show no dialog.
                    public void handleVersion(checkVr version) {
                        // 1: optional update, 2: mandatory update
                        if (version.getStatus() == 1) {

                            // The change log marks line breaks as "[n]"; they become real
                            // newlines, so "Fix[n]New" shows on two lines.
                            ChDialogMessage dm = new ChDialogMessage(
                                    getString(R.string.a_ls_dg_updt_title),
                                    getString(R.string.a_ls_dg_updt_content) +
                                            "\n" +
                                            version.getChangeLog()
                                                    .replace("[n]", "\n"),
                                    getString(R.string.get),
                                    getString(R.string.cancel),
                                    R.drawable.ic_update
                            );


                            // The optional case offers get and cancel; cancel only closes the
                            // dialog and leaves this screen usable.
                            dialog.showDoubleChoice(dm, true, R.color.md_light_blue_300, new IChDialogDoubleEvents() {
                                @Override
                                public void onPositive() {
                                    // startActivity throws ActivityNotFoundException when the
                                    // target store package is not installed; the catch shows an
                                    // info toast for 3500 ms instead.
                                    try {
                                        Intent intent = new Intent(Intent.ACTION_VIEW);
                                        intent.setData(Uri.parse("bazaar://details?id=com.syrator.traveller"));
                                        intent.setPackage("com.farsitel.bazaar");
                                        startActivity(intent);
                                    } catch (Exception e) {
                                        new ChToast(A_t_Ls.this).showInfoWithTime("لطفا اپلیکیشن بازار را نصب کنید و مجددا برای بروزرسانی اقدام نمایید", chToastTime._3500ms);
                                    }
                                    // Whatever the launch outcome, the dialog closes and this
                                    // screen finishes.
                                    dialog.dismissDialog();
                                    finish();
                                }

                                @Override
                                public void onNegative() {
                                    dialog.dismissDialog();

                                }
                            });
                        } else if (version.getStatus() == 2) {

                            // The mandatory case offers only the ok button, whose handler goes to
                            // the store and finishes this screen, so no button keeps the user
                            // here.
                            ChDialogMessage dm = new ChDialogMessage(
                                    getString(R.string.a_ls_dg_updt_title),
                                    getString(R.string.a_ls_dg_updt_content) +
                                            "\n" +
                                            version.getChangeLog()
                                                    .replace("[n]", "\n"),
                                    getString(R.string.ok),
                                    R.drawable.ic_update
                            );


                            dialog.showSingleChoice(dm, false, R.color.md_light_blue_300, new IChDialogSingleEvent() {
                                @Override
                                public void onPositive() {
                                    try {
                                        Intent intent = new Intent(Intent.ACTION_VIEW);
                                        intent.setData(Uri.parse("bazaar://details?id=com.syrator.traveller"));
                                        intent.setPackage("com.farsitel.bazaar");
                                        startActivity(intent);
                                    } catch (Exception e) {
                                        new ChToast(A_t_Ls.this).showInfoWithTime("لطفا اپلیکیشن بازار را نصب کنید و مجددا برای بروزرسانی اقدام نمایید", chToastTime._3500ms);
                                    }
                                    dialog.dismissDialog();
                                    finish();
                                }
                            });
                        }
                    }

                    @Override
                    public void onFailure(String msg) {
                        // Service errors arrive as a message string and are shown as an error
                        // toast.
                        showToast(msg);
                    }

                    @Override
                    public void onNext(Object o) {
                        // Each emitted item is cast to checkVr; any other type would throw
                        // ClassCastException.
                        handleVersion((checkVr) o);
                    }

                });
    }



    /**
     * Only defers to the superclass; no work is done at start.
     */
    @Override
    protected void onStart() {
        super.onStart();
    }
}
