/*
 * Edits one profile value and sends it back to the screen that opened it. The "type" extra chooses
 * the labels: 1 shows nickname labels and any other value shows phone labels. The "value" extra
 * pre-fills the field. Saving returns the typed text under "data", and the result code is chosen
 * by type.
 */
package com.drarilia.wallpaper.ui;

import android.content.Intent;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.drarilia.wallpaper.R;

public class PersonalInfoEditActivity extends BaseActivity {

    @Override
    protected void initData(){
        super.initData();
        // The default is 0 when the extra is missing, and 0 takes the phone branch below.
        type = getIntent().getIntExtra("type",0);
        value = getIntent().getStringExtra("value");
    }

    private int type;
    private String value = "";
    TextView backText;
    TextView titleText;
    EditText editText;
    Button updateBtn;

    @Override
    protected void initViews(){
        super.initViews();
        setContentView(R.layout.activity_personal_info_edit);

        backText = findViewById(R.id.back_text);
        titleText = findViewById(R.id.title_text);
        editText = findViewById(R.id.edit);
        updateBtn = findViewById(R.id.update_pwd);

        expandViewTouchDelegate(backText, 10, 10, 10, 10);

        if (type == 1){
            titleText.setText("昵称");
            editText.setHint("请输入昵称");
        } else {
            titleText.setText("手机号");
            editText.setHint("请输入手机号");
        }
        editText.setText(value);
    }

    @Override
    protected void initActions(){
        super.initActions();

        backText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Finishing here sets no result, so the caller gets a null intent and keeps its
                // old value.
                PersonalInfoEditActivity.this.finish();
            }
        });

        updateBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent();
                intent.putExtra("data", editText.getText().toString());
                // Uses the caller's request constants (3 or 4) as the result code instead of
                // RESULT_OK. The text is returned as typed, even when empty.
                setResult(type == 1 ? PersonalInfoActivity.REQUEST_NAME : PersonalInfoActivity.REQUEST_PHONE, intent);
                finish();
            }
        });
    }
}
