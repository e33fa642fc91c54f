/*
 * Collects feedback text and rejects an empty field with a toast. A non-empty entry shows a
 * success toast and closes the screen; the text is not used anywhere else in this class.
 */
package com.drarilia.wallpaper.ui;

import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.drarilia.wallpaper.R;

public class FeedbackActivity extends BaseActivity {
    private ImageView backImg;
    private TextView subjectBtn;
    private EditText editText;

    @Override
    protected void initViews() {
        super.initViews();
        setContentView(R.layout.activity_feedback);
        backImg=findViewById(R.id.back_btn);
        subjectBtn=findViewById(R.id.subject_text);
        editText=findViewById(R.id.edit);
        // Widens the back button's touch area by 15 on each side.
        expandViewTouchDelegate(backImg,15,15,15,15);
    }

    @Override
    protected void initActions() {
        super.initActions();
        backImg.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        subjectBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // TextUtils.isEmpty only tests for null or zero length, so text made of spaces
                // passes.
                if (TextUtils.isEmpty(editText.getText())){
                    Toast.makeText(getApplicationContext(),"反馈意见不能为空!",Toast.LENGTH_SHORT).show();
                    return;
                }
                Toast.makeText(getApplicationContext(),"提交成功!",Toast.LENGTH_SHORT).show();
                finish();
            }
        });
    }
}
