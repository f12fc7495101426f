/*
 * Generates a six-digit temporary password for a lock and shows each digit in its own text view.
 * It then passes the password, wrapped in a fixed hex command, to the lock object taken from the
 * intent. A new password is produced every time onCreate runs, including when the activity is
 * recreated.
 */
package com.dalvolix.intelligent.local;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.View;
import android.widget.TextView;

import com.dalvolix.intelligent.R;
import com.dalvolix.intelligent.base.BaseActivity;
import com.dalvolix.intelligent.local.model.Lock;

import java.security.SecureRandom;

/**
 * 文件描述：临时密码页面
 */

public class TempPwdActivity extends BaseActivity {

    //六位密码的显示
    private TextView tv_one, tv_two;
    private TextView tv_three, tv_four;
    private TextView tv_five, tv_six;

    //锁
    private Lock lock;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_temp_pwd);
        initView();
    }

    private void initView() {
        // Finishes at once when no lock extra is present, so no password is generated or sent.
        lock = (Lock) getIntent().getSerializableExtra("lock");
        if (lock == null) {
            finish();
            return;
        }
        findViewById(R.id.iv_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        ((TextView) findViewById(R.id.tv_title)).setText(R.string.str_temp_pwd);
        tv_one = (TextView) findViewById(R.id.tv_one);
        tv_two = (TextView) findViewById(R.id.tv_two);
        tv_three = (TextView) findViewById(R.id.tv_three);
        tv_four = (TextView) findViewById(R.id.tv_four);
        tv_five = (TextView) findViewById(R.id.tv_five);
        tv_six = (TextView) findViewById(R.id.tv_six);

        // Each nextInt(10) call gives an independent digit from 0 to 9, so any digit, including
        // the first, may be 0.
        SecureRandom random = new SecureRandom();
        int one = random.nextInt(10);
        int two = random.nextInt(10);
        int three = random.nextInt(10);
        int four = random.nextInt(10);
        int five = random.nextInt(10);
        int six = random.nextInt(10);

        // The empty-string concatenation turns each int into its decimal text, for example 7
        // becomes "7".
        tv_one.setText("" + one);
        tv_two.setText("" + two);
        tv_three.setText("" + three);
        tv_four.setText("" + four);
        tv_five.setText("" + five);
        tv_six.setText("" + six);

        //每位数字以ASCII十六进制形式（3x）拼接到命令中
        String password = "04ffff" +
                "000a" +
                "01" +
                "3" + one +
                "3" + two +
                "3" + three +
                "3" + four +
                "3" + five +
                "3" + six;
        // Each digit d becomes the two characters "3d", so digits 4, 0, 9, 1, 2, 7 give
        // "343039313237". Those twelve characters follow the fixed "04ffff", "000a" and "01"
        // fields, making 24 hex characters in all.
        lock.temporaryPassword(password);
    }
}
