/*
 * Hosts a ChatFragment in R.id.frame_layout and starts its loading as soon as the views are set
 * up; the remaining lifecycle hooks do nothing.
 */
package com.jalvirel.finet.ui.chat;

import com.jalvirel.finet.R;
import com.jalvirel.finet.base.BaseBackActivity;

public class ChatRoomActivity extends BaseBackActivity {

    @Override
    public int setContentView() {
        return R.layout.activity_chat_room;
    }

    @Override
    public void initViews() {
        ChatFragment fragment = ChatFragment.newInstance("cn", "");
        // commitNow adds the fragment synchronously, so it is already attached when loadData runs
        // on the next line; a plain commit would only queue the add.
        getSupportFragmentManager().beginTransaction().add(R.id.frame_layout, fragment).commitNow();
        fragment.loadData();
    }

    @Override
    public void setTopBar() {

    }

    @Override
    public void initListeners() {

    }

    @Override
    public void initData() {

    }
}
