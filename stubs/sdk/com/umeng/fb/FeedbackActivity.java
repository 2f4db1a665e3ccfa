// Stand-in for the Umeng Feedback SDK's conversation screen: a plain screen where the user types
// feedback and sends it. The text is posted (UTF-8) to the setting pingo.feedback.url; without that
// setting, or when the post fails, the screen says so and stays open.
package com.umeng.fb;

import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.Toast;

import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;

public class FeedbackActivity extends Activity implements View.OnClickListener {

    EditText contentEdit;
    Button sendButton;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTitle("意见反馈");
        LinearLayout root = new LinearLayout(this);
        root.setOrientation(LinearLayout.VERTICAL);
        contentEdit = new EditText(this);
        contentEdit.setHint("请写下您的意见或建议");
        contentEdit.setGravity(android.view.Gravity.TOP);
        root.addView(contentEdit, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 0, 1));
        sendButton = new Button(this);
        sendButton.setText("发送");
        sendButton.setOnClickListener(this);
        root.addView(sendButton, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
                LinearLayout.LayoutParams.WRAP_CONTENT));
        setContentView(root);
    }

    @Override
    public void onClick(View v) {
        final String text = contentEdit.getText().toString().trim();
        if (TextUtils.isEmpty(text)) {
            Toast.makeText(this, "请输入反馈内容", Toast.LENGTH_SHORT).show();
            return;
        }
        sendButton.setEnabled(false);
        final Handler main = new Handler(Looper.getMainLooper());
        new Thread(new Runnable() {
            @Override
            public void run() {
                final boolean sent = post(text);
                main.post(new Runnable() {
                    @Override
                    public void run() {
                        sendButton.setEnabled(true);
                        Toast.makeText(FeedbackActivity.this, sent ? "反馈已发送，谢谢" : "发送失败，请稍后再试",
                                Toast.LENGTH_SHORT).show();
                        if (sent) {
                            finish();
                        }
                    }
                });
            }
        }).start();
    }

    static boolean post(String text) {
        String url = System.getProperty("pingo.feedback.url");
        if (url == null) {
            return false;
        }
        try {
            HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
            conn.setRequestMethod("POST");
            conn.setDoOutput(true);
            conn.setRequestProperty("Content-Type", "text/plain; charset=utf-8");
            OutputStream out = conn.getOutputStream();
            out.write(text.getBytes(StandardCharsets.UTF_8));
            out.close();
            int code = conn.getResponseCode();
            conn.disconnect();
            return code == 200;
        } catch (Exception e) {
            return false;
        }
    }
}
