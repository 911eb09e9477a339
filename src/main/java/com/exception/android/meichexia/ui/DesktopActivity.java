/*
 * Main screen: a left drawer holding a RecyclerView menu, and one content container showing one of
 * seven fragments at a time. initView builds the fragments, builds the menu, shows the workstation
 * fragment, registers for EventBus and logs permission state. Menu taps arrive as
 * DesktopMenuSelectEvent: the header row opens the user info screen, and any other row marks the
 * adapter selection and swaps the fragment through onSelect. Back closes the drawer, or exits
 * after two presses close together.
 */
package com.exception.android.meichexia.ui;

import android.Manifest.permission;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.Gravity;
import android.widget.Toast;

import com.exception.android.dmcore.context.DMApplication;
import com.exception.android.dmcore.helper.ResourcesHelper;
import com.exception.android.dmcore.ui.DMActivity;
import com.exception.android.dmcore.ui.widget.recyclerview.DividerItemDecoration;
import com.exception.android.dmcore.util.ActivityUtil;
import com.exception.android.meichexia.R;
import com.exception.android.meichexia.domain.DesktopMenu;
import com.exception.android.meichexia.event.DesktopContentSwitchEvent;
import com.exception.android.meichexia.event.DesktopMenuSelectEvent;
import com.exception.android.meichexia.event.UpdateOrderListEvent;
import com.exception.android.meichexia.ui.activity.UserInfoActivity;
import com.exception.android.meichexia.ui.adapter.DesktopMenuListAdapter;
import com.exception.android.meichexia.ui.fragment.menu.HistoryOrderFragment;
import com.exception.android.meichexia.ui.fragment.menu.IncomeFragment;
import com.exception.android.meichexia.ui.fragment.menu.MessageFragment;
import com.exception.android.meichexia.ui.fragment.menu.QRCodeFragment;
import com.exception.android.meichexia.ui.fragment.menu.RankingFragment;
import com.exception.android.meichexia.ui.fragment.menu.SettingFragment;
import com.exception.android.meichexia.ui.fragment.menu.WorkstationFragment;
import com.lidroid.xutils.util.LogUtils;
import com.lidroid.xutils.view.annotation.ViewInject;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.List;

/**
 * 主界面
 */
public class DesktopActivity extends DMActivity {

    /**
     * Each index is also a position in fragmentList, so these values must follow the order of the
     * adds in initFragmentList; MENU_INDEX_HELP (6) selects the QRCodeFragment.
     */
    public static final int MENU_INDEX_WORKSTATION = 0;
    public static final int MENU_INDEX_INCOME = 1;
    public static final int MENU_INDEX_ORDER = 2;
    public static final int MENU_INDEX_RANKING = 3;
    public static final int MENU_INDEX_MESSAGE = 4;
    public static final int MENU_INDEX_SETTING = 5;
    public static final int MENU_INDEX_HELP = 6;

    @ViewInject(R.id.drawerLayout)
    private DrawerLayout drawerLayout;
    @ViewInject(R.id.recyclerView)
    private RecyclerView recyclerView;

    private List<Fragment> fragmentList;
    private List<DesktopMenu> menuList;
    private DesktopMenuListAdapter menuListAdapter;

    /**
     * -1 means no fragment has been shown yet; otherwise it is the fragmentList index now in the
     * container.
     */
    private int currentIndex;
    private FragmentManager fragmentManager;

    /**
     * Time in milliseconds of the last back press that showed the toast; 0 makes the next press
     * show it again.
     */
    private long lastBackTime = 0;

    @Override
    protected int getContentLayout() {
        return R.layout.activity_desktop;
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        super.initView(savedInstanceState);

        // initFragmentList must run before onSelect, which reads fragmentManager, currentIndex and
        // fragmentList as set up there.
        initFragmentList();
        initMenuList();
        onSelect(MENU_INDEX_WORKSTATION);
        // Paired with the unregister in onDestroy.
        EventBus.getDefault().register(this);
        getPermissions();
    }

    /**
     * Only logs: whether coarse and fine location are granted, and every permission the package
     * requests. Nothing is requested from the user, and a lookup failure is just printed.
     */
    private void getPermissions(){
        try {
            PackageManager pm = context.getPackageManager();
            PackageInfo pi = pm.getPackageInfo(context.getPackageName(), 0);
            String pkgName = pi.packageName;
            PackageInfo pkgInfo = pm.getPackageInfo(pkgName, PackageManager.GET_PERMISSIONS);
            String[] requestedPermissions = pkgInfo.requestedPermissions;

            if (pm.checkPermission(permission.ACCESS_COARSE_LOCATION, pkgName) == PackageManager.PERMISSION_GRANTED) {
                LogUtils.i("check per COARSE = PERMISSION_GRANTED ");
            } else if (pm.checkPermission(permission.ACCESS_COARSE_LOCATION, pkgName) == PackageManager.PERMISSION_DENIED) {
                LogUtils.i("check per COARSE = PERMISSION_DENIED ");
            }

            if (pm.checkPermission(permission.ACCESS_FINE_LOCATION, pkgName) == PackageManager.PERMISSION_GRANTED) {
                LogUtils.i("check per FINE = PERMISSION_GRANTED ");
            } else if (pm.checkPermission(permission.ACCESS_FINE_LOCATION, pkgName) == PackageManager.PERMISSION_DENIED) {
                LogUtils.i("check per FINE = PERMISSION_DENIED ");
            }

            for (int i = 0; i < requestedPermissions.length; i++) {
                String permName = requestedPermissions[i];
                LogUtils.i("name:" + permName);
            }
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
    }

    private void initFragmentList() {
        // Starting at -1 makes the first onSelect pass no outgoing fragment.
        currentIndex = -1;

        fragmentManager = getSupportFragmentManager();
        // A fragment already in the container was restored from an earlier instance; the restored
        // fragments are removed so only the fresh fragments created below are used.
        Fragment convertContent = fragmentManager.findFragmentById(R.id.contentContainer);

        if(convertContent !=null){
            LogUtils.i("convert frag not null: "+fragmentManager.getFragments().size()+convertContent + " list: "+fragmentList );
            for (Fragment fragment : fragmentManager.getFragments()) {
                // commitNow applies each removal at once, so the container is empty before the
                // first switchContent adds a fresh fragment.
                fragmentManager.beginTransaction().remove(fragment).commitNow();
            }
            LogUtils.i("after remove convert:"+fragmentManager.getFragments().size()+" frag:"+fragmentManager.findFragmentById(R.id.contentContainer));
        }

        fragmentList = new ArrayList<>();
        // The position in this list is the menu index; keep it in step with the MENU_INDEX_
        // constants.
        fragmentList.add(new WorkstationFragment());
        fragmentList.add(new IncomeFragment());
        fragmentList.add(new HistoryOrderFragment());
        fragmentList.add(new RankingFragment());
        fragmentList.add(new MessageFragment());
        fragmentList.add(new SettingFragment());
        fragmentList.add(new QRCodeFragment());
    }


    private void initMenuList() {
        menuList = new ArrayList<>();
        // Only this entry gets a true final flag, the same entry initView shows first through
        // onSelect.
        menuList.add(new DesktopMenu(MENU_INDEX_WORKSTATION, R.drawable.menu_selector_workstation, R.string.ui_menu_workstation, true));
        menuList.add(new DesktopMenu(MENU_INDEX_INCOME, R.drawable.menu_selector_income, R.string.ui_menu_income, false));
        menuList.add(new DesktopMenu(MENU_INDEX_ORDER, R.drawable.menu_selector_history_order, R.string.ui_menu_order, false));
        menuList.add(new DesktopMenu(MENU_INDEX_RANKING, R.drawable.menu_selector_ranking, R.string.ui_menu_ranking, false));
        menuList.add(new DesktopMenu(MENU_INDEX_MESSAGE, R.drawable.menu_selector_message, R.string.ui_menu_message, false));
        menuList.add(new DesktopMenu(MENU_INDEX_SETTING, R.drawable.menu_selector_setting, R.string.ui_menu_setting, false));
        // The HELP index carries the QR code label and maps to QRCodeFragment at position 6.
        menuList.add(new DesktopMenu(MENU_INDEX_HELP, R.drawable.menu_selector_help, R.string.ui_menu_qr_code, false));
        menuListAdapter = new DesktopMenuListAdapter(context, null, menuList);

        LinearLayoutManager layoutManager = new LinearLayoutManager(context);
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.addItemDecoration(new DividerItemDecoration(ResourcesHelper.getDrawable(R.drawable.divider_horizontal_1)));
        recyclerView.setAdapter(menuListAdapter);
    }

    private void onSelect(int index) {
        // Selecting the entry already shown does nothing.
        if (currentIndex != index) {
            // Example: the first call has currentIndex -1 and index 0, so it switches from null to
            // WorkstationFragment; picking income next switches from fragmentList.get(0) to
            // fragmentList.get(1).
            ActivityUtil.switchContent(fragmentManager, R.id.contentContainer, currentIndex < 0 ? null : fragmentList.get(currentIndex), fragmentList.get(index));
            currentIndex = index;

            LogUtils.i("on menu switch content "+currentIndex+" frag:"+String.valueOf(fragmentList.get(currentIndex))+" convert:"+fragmentManager.findFragmentById(R.id.contentContainer));
        }
    }

    /**
     * Any DesktopContentSwitchEvent opens the drawer; the event's contents are not read.
     */
    public void onEventMainThread(DesktopContentSwitchEvent event) {
        openDrawer();
    }

    /**
     * The event holds an adapter position, not a menu index. The adapter tells a header row apart
     * and getIndex turns any other position into the index onSelect expects.
     */
    public void onEventMainThread(DesktopMenuSelectEvent event) {
        closeDrawer();

        int position = event.getPosition();
        if (menuListAdapter.isHead(position)) {
            startActivity(new Intent(context, UserInfoActivity.class));
        } else {
            menuListAdapter.onMenuSelected(position);
            onSelect(menuListAdapter.getIndex(position));
        }
    }

    private boolean isDrawerOpen() {
        return drawerLayout.isDrawerOpen(Gravity.LEFT);
    }

    private void openDrawer() {
        drawerLayout.openDrawer(Gravity.LEFT);
    }

    private void closeDrawer() {
        drawerLayout.closeDrawer(Gravity.LEFT);
    }

    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // Reuses the normal tap path: the adapter position of the workstation entry is looked up
        // and posted, so the drawer closes and workstation content shows. The order list is then
        // asked to refresh.
        EventBus.getDefault().post(new DesktopMenuSelectEvent(menuListAdapter.getPosition(MENU_INDEX_WORKSTATION)));
        EventBus.getDefault().post(new UpdateOrderListEvent());
    }

    @Override
    public void onBackPressed() {
        // With the drawer open, back only closes it, and the reset makes the next back press show
        // the toast instead of exiting.
        if (isDrawerOpen()) {
            closeDrawer();
            lastBackTime = 0;
        } else {
            // lastBackTime 0 makes the difference larger than any interval, so the toast shows. A
            // second press within max_back_interval milliseconds of the toast exits; a later press
            // shows the toast again and restarts the window.
            if (System.currentTimeMillis() - lastBackTime > getResources().getInteger(R.integer.max_back_interval)) {
                Toast.makeText(context, R.string.message_pressed_back_again, Toast.LENGTH_SHORT).show();
                lastBackTime = System.currentTimeMillis();
            } else {
                DMApplication.exit(true);
            }
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();

        // Stops event delivery to this destroyed activity.
        EventBus.getDefault().unregister(this);
    }
}
