/*
 * Shows a searchable list of codes passed in by the caller and returns the one the user taps. The
 * caller's list arrives as a serializable extra and is handed to CodeAdapter together with this
 * activity as the pick listener. The adapter calls onPickItem, which sends the chosen code back
 * with RESULT_OK and closes the screen. Typing in the search box drives the adapter's filter.
 */
package com.module.basicservice.apply.ui;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.dornelio.ibs.R;
import com.common.ui.BaseActivity;
import com.module.basicservice.apply.adapter.CodeAdapter;
import com.pb.parkservice.ParkServiceStub;

import java.util.ArrayList;

public class PickParkActivity extends BaseActivity implements CodeAdapter.OnPickItemListener {
    /**
     * Sends the list as a Serializable extra, so every Code in it must be serializable; the result
     * comes back under the given requestCode.
     */
    public static void startActivityForResult(Activity from, int requestCode, ArrayList<ParkServiceStub.Code>
            codes, String title) {
        Intent intent = new Intent(from, PickParkActivity.class);
        intent.putExtra("codes", codes);
        intent.putExtra("title", title);
        from.startActivityForResult(intent, requestCode);
    }

    private ListView listView;
    private CodeAdapter adapter;
    private EditText searchView;
    private View clearView;
    private ArrayList<ParkServiceStub.Code> codes;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.charge_act_pick_park);
        ((TextView) findViewById(R.id.title)).setText(getIntent().getStringExtra("title"));
        // Casts the extra back to the list type that startActivityForResult put in.
        codes = (ArrayList<ParkServiceStub.Code>) getIntent().getSerializableExtra("codes");

        listView = (ListView) findViewById(R.id.listview);
        searchView = (EditText) findViewById(R.id.search);
        clearView = findViewById(R.id.clear);
        adapter = new CodeAdapter(codes, this, this);
        listView.setAdapter(adapter);

        findViewById(R.id.back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        searchView.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // An empty query drops the filter and hides the clear button; any other text
                // filters the adapter and shows the button.
                String str = s.toString();
                if (TextUtils.isEmpty(str)) {
                    adapter.clearFilter();
                    clearView.setVisibility(View.INVISIBLE);
                } else {
                    adapter.getFilter().filter(str);
                    clearView.setVisibility(View.VISIBLE);
                }
            }
        });
        clearView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Clearing the text triggers afterTextChanged with an empty string, which resets
                // the filter and hides this button.
                searchView.setText("");
            }
        });
    }

    @Override
    public void onPickItem(ParkServiceStub.Code code) {
        Intent intent = new Intent();
        intent.putExtra("code", code);
        setResult(Activity.RESULT_OK, intent);
        finish();
    }
}
