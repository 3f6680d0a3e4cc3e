/*
 * Side menu that jumps to one of five main tabs. Clicking an item closes every activity stacked
 * above the main activity, posts a SwitchMainTabsEvent with the tab index on RxBus, and then
 * dismisses the menu.
 */
package com.jalvirel.finet.view.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.StyleRes;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.jalvirel.finet.R;
import com.jalvirel.finet.app.FinetApp;
import com.jalvirel.finet.event.SwitchMainTabsEvent;
import com.jalvirel.finet.utils.LogUtils;
import com.jalvirel.finet.utils.RxBus;

public class MenuDialog extends Dialog implements View.OnClickListener {
    public MenuDialog(@NonNull Context context) {
        // Both constructors only set the theme. The layout and click wiring happen in onCreate, on
        // first show.
        super(context, R.style.Theme_Dialog_From_Right);
    }

    private Context mContext;

    public MenuDialog(@NonNull Context context, @StyleRes int themeResId) {
        super(context, themeResId);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.layout_menu);
        TextView menu_home = (TextView) findViewById(R.id.menu_home);
        TextView menu_quotation = (TextView) findViewById(R.id.menu_quotation);
        TextView menu_info = (TextView) findViewById(R.id.menu_info);
        TextView menu_optional = (TextView) findViewById(R.id.menu_optional);
        TextView menu_chat = (TextView) findViewById(R.id.menu_chat);
        // The dialog itself handles all five clicks and tells them apart by view id in onClick.
        menu_home.setOnClickListener(this);
        menu_quotation.setOnClickListener(this);
        menu_info.setOnClickListener(this);
        menu_optional.setOnClickListener(this);
        menu_chat.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // Tab index posted in SwitchMainTabsEvent: home 0, info (电播) 1, quotation 2, optional 3,
        // chat 4. An unmatched view id leaves 0.
        int id = 0;
        switch (v.getId()) {
            case R.id.menu_chat:
                //聊天
                id = 4;
                break;
            case R.id.menu_home:
                id = 0;
                break;
            case R.id.menu_info:
                id = 1;
                break;
            case R.id.menu_optional:
                //自选
                id = 3;
                break;
            case R.id.menu_quotation:
                //行情
                id = 2;
                break;
            default:
                break;
        }

        // With no tracked activities, nothing is finished, no event is posted and the menu stays
        // open.
        if (FinetApp.mActivities != null && FinetApp.mActivities.size() > 0) {

            // finish every activity above the main activity
            String className = "com.jalvirel.finet.MainActivity";
            // Matching is by exact class-name string, walking from the newest activity down; if no
            // entry matches, every tracked activity is finished. Example: a stack of main, detail
            // and news finishes news, then detail, and stops at main.
            for (int i = FinetApp.mActivities.size() - 1; i >= 0; i--) {
                String tempClassName = FinetApp.mActivities.get(i).getClass().getName();
                LogUtils.e("tempClassName = " + tempClassName);
                if (TextUtils.equals(className, tempClassName)) {
                    break;
                } else {
                    FinetApp.mActivities.get(i).finish();
                }
            }

            // The event carries the index chosen in the switch above and is posted only after the
            // finishing loop has run.
            SwitchMainTabsEvent event = new SwitchMainTabsEvent();
            event.setId(id);
            RxBus.getInstance().post(event);
            dismiss();
        }


    }
}
