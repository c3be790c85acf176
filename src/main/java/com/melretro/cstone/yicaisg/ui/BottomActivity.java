/*
 * Hosts the app's five main tabs. A RadioGroup picks which fragment class in mClass fills
 * content_frame, and nowFragmentIndex records the one shown so each switch knows what it replaces.
 * The last three tabs need a logged-in user; without one, the login page opens and the previous
 * tab is re-checked. A left drawer with five shop shortcuts is unlocked only while the store tab
 * is shown, and StoreFragment opens it through onShowMenuClick. Each creation uploads the push
 * client id when a network is available, and the back key exits only on a second press within two
 * seconds.
 */
package com.melretro.cstone.yicaisg.ui;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.widget.DrawerLayout;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;
import android.widget.Toast;

import com.pelnoza.framework.util.log;
import com.melretro.cstone.yicaisg.R;
import com.melretro.cstone.yicaisg.app.BaseFunctionActivity;
import com.melretro.cstone.yicaisg.task.CommintGeTuiIdTask;
import com.melretro.cstone.yicaisg.utils.AppManager;
import com.melretro.cstone.yicaisg.utils.DateUtils;
import com.melretro.cstone.yicaisg.utils.FragmentManagerUtils;
import com.melretro.cstone.yicaisg.view.EersonalCenterFragment;
import com.melretro.cstone.yicaisg.view.GameFragment;
import com.melretro.cstone.yicaisg.view.MagazineFragment;
import com.melretro.cstone.yicaisg.view.StoreFragment;
import com.melretro.cstone.yicaisg.view.TreasureFragment;
import com.igexin.sdk.PushManager;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;

public class BottomActivity extends BaseFunctionActivity implements AdapterView.OnItemClickListener,
        StoreFragment.OnShowMenuClickListener, RadioGroup.OnCheckedChangeListener {
    private DrawerLayout drawer_layout;
    private BottomActivity context;
    private ListView bottom_left_menu;
    private RadioGroup mainRadioG;
    private RadioButton magazineRB, storeRB, treasureRB, gameRB, myRB;
    /**
     * Every tab fragment is placed in this container.
     */
    private final int ON_CHANGE_FRAGMENT_IN_LAYOUT_ID = R.id.content_frame;
    /**
     * Drawer rows built by initData from menuImgs and menuNames. The two arrays must keep the same
     * length and the order that onItemClick's positions expect.
     */
    private List<Map<String, Object>> list = new ArrayList<>();
    private int[] menuImgs = new int[] {
            R.drawable.menu_classification,
            R.drawable.menu_shopping_cart,
            R.drawable.menu_order_management,
            R.drawable.menu_product_collection,
            R.drawable.menu_harvest_address
    };
    private String[] menuNames = new String[] {
            "分类",
            "购物车",
            "订单管理",
            "产品收藏",
            "收货地址"
    };
    /**
     * Static, so every instance shares it; a timer thread resets it to false 2000 ms after the
     * first back press.
     */
    private static Boolean isExit = false;
    private CommintGeTuiIdTask task;

    /**
     * Set in onCreate and not cleared in onDestroy, so getBottomActivity returns the most recently
     * created instance.
     */
    private static BottomActivity instance;

    private int nowFragmentIndex = 0;
    /**
     * Index i here must match the i-th child of mainRadioG, because a refused tab is re-checked
     * through group.getChildAt(nowFragmentIndex).
     */
    private Class[] mClass = new Class[] {
            MagazineFragment.class,
            StoreFragment.class,
            TreasureFragment.class,
            GameFragment.class,
            EersonalCenterFragment.class
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Push setup and the id upload run on each creation, before any tab is selected.
        initGeTui();
        instance = this;
        initData();
        // The first fragment is tagged with mClass[0]'s simple name, matching nowFragmentIndex =
        // 0, so the first switch starts from it. A recreated activity gets its fragments back
        // instead, and restoring the checked tab switches from the first one to the tab shown.
        if (savedInstanceState == null) {
            getFragmentManager().beginTransaction().add(ON_CHANGE_FRAGMENT_IN_LAYOUT_ID,
                    new MagazineFragment(), mClass[0].getSimpleName()).commit();
        }
        // layoutType opens its tab, numbered in the tabs' order: 1 杂志 … 5 我的.
        if (getIntent().hasExtra("layoutType")) {
            // Runs the add immediately so the first fragment is in place before setChecked below
            // fires onCheckedChanged.
            getFragmentManager().executePendingTransactions();
            RadioButton[] tabs = { magazineRB, storeRB, treasureRB, gameRB, myRB };
            // Values outside 1..5 throw; for example, layoutType 3 checks treasureRB, which still
            // needs a login before it switches.
            tabs[getIntent().getIntExtra("layoutType", 1) - 1].setChecked(true);
        }
    }

    public static BottomActivity getBottomActivity() {
        return instance;
    }

    private void initData() {
        for (int i = 0; i < menuImgs.length; i++) {
            Map<String, Object> map = new HashMap<>();
            map.put("menuImg", menuImgs[i]);
            map.put("menuName", menuNames[i]);
            list.add(map);
        }
    }

    private void initGeTui() {
        PushManager.getInstance().initialize(this);
        String clientId = PushManager.getInstance().getClientid(context);
        // The id is uploaded only when a network is available, and the callback only logs the
        // returned code.
        if (AppManager.isNetworkAvailable(this)) {
            task = new CommintGeTuiIdTask(context, detailInfo.getTokeyn(), DateUtils.getTimeString(),
                    "", clientId, new CommintGeTuiIdTask.CreateMediaListener() {
                @Override
                public void doSuccess(int erroCode) {
                    log.d("getui", "GeTui ID 上传成功 + / erroCode : " + erroCode);
                }
            });
            task.execute();
        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Closes the drawer before opening the chosen screen; positions 0 to 4 follow the order of
        // menuNames.
        drawer_layout.closeDrawers();
        switch (position) {
            case 0:
                startActivity(new Intent(context, ClassesActivity.class));
                break;
            case 1:
                startActivity(new Intent(context, ShoppingCatActivity.class));
                break;
            case 2:
                startActivity(new Intent(context, OrderManagementActivity.class));
                break;
            case 3:
                startActivity(new Intent(context, MyCollectionActivity.class));
                break;
            case 4:
                startActivity(new Intent(context, ShoppingAddressActivity.class));
                break;
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Returns false for every key without calling super; the back key only runs the two-press
        // check.
        if (keyCode == KeyEvent.KEYCODE_BACK)
            exitBy2Click();
        return false;
    }

    private void exitBy2Click() {
        // The first press arms a 2000 ms window and shows a toast, creating a new Timer each time.
        // A second press inside the window signs off the analytics profile, finishes all
        // activities and exits the app.
        if (!isExit) {
            isExit = true;
            Toast.makeText(context, "再按一次退出程序", Toast.LENGTH_SHORT).show();

            Timer timer = new Timer();
            timer.schedule(new TimerTask() {
                @Override
                public void run() {
                    isExit = false;
                }
            }, 2000);
        } else {
            MobclickAgent.onProfileSignOff();
            appManager.finishAllActivity();
            appManager.AppExit(context);
        }

    }


    /**
     * Exposes dissmissDialog publicly, so it can be reached through getBottomActivity().
     */
    public void dissDialog() {
        dissmissDialog();
    }

    @Override
    protected void initView() {
        context = this;
        setContentView(R.layout.activity_main_bottom);

        mainRadioG = $(R.id.mainRadioG);
        magazineRB = $(R.id.magazineRB);
        storeRB = $(R.id.storeRB);
        treasureRB = $(R.id.treasureRB);
        bottom_left_menu = $(R.id.bottom_left_menu);
        gameRB = $(R.id.gameRB);
        myRB = $(R.id.myRB);
        drawer_layout = $(R.id.drawer_layout);
        // Starts locked because the magazine tab is shown first; only the store tab unlocks the
        // drawer.
        drawer_layout.setDrawerLockMode(DrawerLayout.LOCK_MODE_LOCKED_CLOSED);
    }

    @Override
    protected void initEvent() {
        bottom_left_menu.setAdapter(new Bottom_left_menu_Adapter());
        bottom_left_menu.setOnItemClickListener(this);
        mainRadioG.setOnCheckedChangeListener(this);
    }

    @Override
    protected void widgetClick(View v) {

    }

    @Override
    public void onShowMenuClick() {
        drawer_layout.openDrawer(Gravity.LEFT);
    }

    @Override
    public void onCheckedChanged(RadioGroup group, int checkedId) {
        if (checkedId == magazineRB.getId()) {
            // 杂志
            int fragmentIndex = 0;
            // Switches from the fragment class at nowFragmentIndex to the chosen one, then records
            // the new index for the next switch.
            FragmentManagerUtils.getInstance().switchFragment(context, ON_CHANGE_FRAGMENT_IN_LAYOUT_ID,
                    mClass[nowFragmentIndex], mClass[fragmentIndex]);
            nowFragmentIndex = fragmentIndex;
            drawer_layout.setDrawerLockMode(DrawerLayout.LOCK_MODE_LOCKED_CLOSED);
        } else if (checkedId == storeRB.getId()) {
            // 商店
            int fragmentIndex = 1;
            FragmentManagerUtils.getInstance().switchFragment(context, ON_CHANGE_FRAGMENT_IN_LAYOUT_ID,
                    mClass[nowFragmentIndex], mClass[fragmentIndex]);
            nowFragmentIndex = fragmentIndex;
            // Only on the store tab can the drawer be opened by swiping.
            drawer_layout.setDrawerLockMode(DrawerLayout.LOCK_MODE_UNLOCKED);
        } else if (checkedId == treasureRB.getId()) {
            // 寻宝
            if (detailInfo.isLogin()) {
                int fragmentIndex = 2;
                FragmentManagerUtils.getInstance().switchFragment(context, ON_CHANGE_FRAGMENT_IN_LAYOUT_ID,
                        mClass[nowFragmentIndex], mClass[fragmentIndex]);
                nowFragmentIndex = fragmentIndex;
                drawer_layout.setDrawerLockMode(DrawerLayout.LOCK_MODE_LOCKED_CLOSED);
            } else {
                startActivity(new Intent(context, LoginPageActivity.class));
                group.check(group.getChildAt(nowFragmentIndex).getId());
            }
        } else if (checkedId == gameRB.getId()) {
            // 游戏战队
            if (detailInfo.isLogin()) {
                int fragmentIndex = 3;
                FragmentManagerUtils.getInstance().switchFragment(context, ON_CHANGE_FRAGMENT_IN_LAYOUT_ID,
                        mClass[nowFragmentIndex], mClass[fragmentIndex]);
                nowFragmentIndex = fragmentIndex;
                drawer_layout.setDrawerLockMode(DrawerLayout.LOCK_MODE_LOCKED_CLOSED);
            } else {
                startActivity(new Intent(context, LoginPageActivity.class));
                group.check(group.getChildAt(nowFragmentIndex).getId());
            }
        } else if (checkedId == myRB.getId()) {
            // 我的
            if (detailInfo.isLogin()) {
                int fragmentIndex = 4;
                FragmentManagerUtils.getInstance().switchFragment(context, ON_CHANGE_FRAGMENT_IN_LAYOUT_ID,
                        mClass[nowFragmentIndex], mClass[fragmentIndex]);
                nowFragmentIndex = fragmentIndex;
            } else {
                startActivity(new Intent(context, LoginPageActivity.class));
                group.check(group.getChildAt(nowFragmentIndex).getId());
            }
            // This sits after the if/else, so the drawer is locked on this branch whether or not
            // the user is logged in.
            drawer_layout.setDrawerLockMode(DrawerLayout.LOCK_MODE_LOCKED_CLOSED);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    class Bottom_left_menu_Adapter extends BaseAdapter {

        @Override
        public int getCount() {
            // One row per initData entry, five in all.
            return list.size();
        }

        @Override
        public Object getItem(int position) {
            return null;
        }

        @Override
        public long getItemId(int position) {
            return 0;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {

            ViewHolder holder;

            // Each row is inflated once and then reused through the ViewHolder stored as its tag,
            // so findViewById runs only for new views.
            if (convertView == null) {
                holder = new ViewHolder();
                convertView = LayoutInflater.from(BottomActivity.this).inflate(R.layout.bottom_adapter, null);
                holder.menu_img = (ImageView) convertView.findViewById(R.id.menu_img);
                holder.menu_text = (TextView) convertView.findViewById(R.id.menu_text);

                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }

            // menuImg holds a drawable id unboxed from the map, and it is applied as the view's
            // background, not its image source.
            holder.menu_img.setBackgroundResource((int) list.get(position).get("menuImg"));
            holder.menu_text.setText(list.get(position).get("menuName").toString());

            return convertView;
        }
    }

    /**
     * Caches a drawer row's icon and label views.
     */
    static final class ViewHolder {
        public ImageView menu_img;
        public TextView menu_text;
    }
}
