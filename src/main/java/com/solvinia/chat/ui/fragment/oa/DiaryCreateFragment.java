/*
 * Screen for writing and submitting a diary entry with a title and a content field. The case, corp
 * and worker ids are read from the host activity's intent when the fragment attaches. A
 * DiaryCreateControl is created in onCreate and registered with the base class. setUpView limits
 * the title to TITLE_LEN_LIMIT characters and keeps a remaining-character notice in step with
 * typing. Tapping confirm trims both fields and hands them, with the three ids, to the control.
 */
package com.solvinia.chat.ui.fragment.oa;

import android.app.Activity;
import android.os.Bundle;
import android.text.Editable;
import android.text.InputFilter;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.dornelio.ibs.R;
import com.solvinia.android.ui.BaseFragment;
import com.solvinia.chat.control.DiaryCreateControl;

/**
 * 日志发布
 */
public class DiaryCreateFragment extends BaseFragment implements View.OnClickListener {

    /**
     * Maximum title length in characters. The LengthFilter uses it, and it is also the value the
     * notice shows while the title is empty.
     */
    private static final int TITLE_LEN_LIMIT = 32;

    // 日志标题
    private EditText eTtitle;

    // 日志内容
    private EditText eTContent;

    // 提示文字
    private TextView eTnotice;

    private String corpId;

    private String workerId;

    private String caseId;

    private DiaryCreateControl diaryCreateControl;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Created and registered here so that onClick has a control to forward to. onClick still
        // checks for null before using it.
        diaryCreateControl = new DiaryCreateControl();

        setControl(diaryCreateControl);

    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);

        // onAttach runs before onCreate, so the ids are in place before any view exists.
        // getStringExtra returns null for an absent extra, and such nulls are passed unchanged to
        // onCreateDialary on submit.
        if (activity.getIntent() != null) {
            caseId = activity.getIntent().getStringExtra("case_id");

            corpId = activity.getIntent().getStringExtra("corp_id");

            workerId = activity.getIntent().getStringExtra("worker_id");
        } else {
            finishActivity();
        }

    }

    @Override
    protected int getInflateLayout() {
        return R.layout.oa_frag_diary_create;
    }

    @Override
    protected void setUpView(View mRootView) {

        // 返回按钮
        setBackButton(mRootView.findViewById(R.id.id_back));

        // 发布日志按钮
        View button = mRootView.findViewById(R.id.id_confirm);

        eTtitle = (EditText) mRootView.findViewById(R.id.diary_new_title);

        eTContent = (EditText) mRootView.findViewById(R.id.diary_new_content);

        eTnotice = (TextView) mRootView.findViewById(R.id.title_length_textView);

        // Starts at the full limit, 32, because the title field is empty when the view is built.
        eTnotice.setText(getString(R.string.len_limit_format_diary_content, TITLE_LEN_LIMIT));

        // 字符限制
        InputFilter[] filters = { new InputFilter.LengthFilter(TITLE_LEN_LIMIT) };

        // Keeps the title at no more than 32 characters, so the remaining count computed below
        // stays between 0 and 32.
        eTtitle.setFilters(filters);

        eTtitle.addTextChangedListener(new TextWatcher() {

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void afterTextChanged(Editable s) {

                // Counts the untrimmed text, so spaces count toward the limit. Example: a
                // 20-character title gives 32 - 20 = 12 remaining.
                int result = TITLE_LEN_LIMIT - s.toString().length();

                eTnotice.setText(getString(R.string.len_limit_format_diary_content, result));
            }
        });

        button.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {

        case R.id.id_confirm:
            if (diaryCreateControl != null) {
                // Leading and trailing spaces count against the limit while typing but are removed
                // before submit. Empty title or content is not checked here and is passed on as an
                // empty string.
                String title = eTtitle.getText().toString().trim();

                String content = eTContent.getText().toString().trim();

                diaryCreateControl.onCreateDialary(title, content, caseId, corpId, workerId);
            }

            break;

        }
    }

}
