package com.syrator.traveller.activities;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;

import butterknife.ButterKnife;
import butterknife.OnClick;

import com.syrator.traveller.R;
import com.syrator.traveller.tBox.lanFac.lanFacImpl;
import com.orhanobut.hawk.Hawk;

/**
 * Session expired: the server refused the stored token. The one button clears the session, as
 * signing out does, and leads to the login screen in a fresh task.
 */
public class A_t_Un extends AppCompatActivity {

    @OnClick(R.id.a_un_go_login)
    void onLoginAgain() {
        Hawk.deleteAll();
        startActivity(new Intent(this, A_t_Ll.class).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK));
        finish();
        overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.a_t_un);
        ButterKnife.bind(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        lanFacImpl.setLanguage(this, lanFacImpl.getLanguage(this));
    }
}
