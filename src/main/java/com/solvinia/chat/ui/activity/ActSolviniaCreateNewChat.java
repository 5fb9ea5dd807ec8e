/*
 * Shows a CreateNewChatFragment in the shared container, passing the choice mode from the
 * constructor to the fragment before the transaction commits.
 */
package com.solvinia.chat.ui.activity;

import android.os.Bundle;

import com.dornelio.ibs.R;
import com.solvinia.android.ui.ActSolviniaFragmentBase;
import com.solvinia.chat.ui.fragment.CreateNewChatFragment;

/**
 * 选择创建聊天的聊天对象
 */
public class ActSolviniaCreateNewChat extends ActSolviniaFragmentBase {
    private int choiceMode;

    public ActSolviniaCreateNewChat() {
        // Set only here, so every fragment this activity creates receives choice mode 2.
        choiceMode = 2;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.common_act_fragment_container);
        CreateNewChatFragment startfragment = new CreateNewChatFragment();
        startfragment.setChoiceMode(choiceMode);
        getSupportFragmentManager().beginTransaction().replace(R.id.id_framework, startfragment).commit();
    }
}
