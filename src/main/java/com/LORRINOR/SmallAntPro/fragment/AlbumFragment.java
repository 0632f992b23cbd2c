/*
 * Shows a device's picture album fetched from the server, lets the user select and delete
 * pictures, and loads more pictures by date. initView builds the request model from the stored
 * IMEI and AccessToken, wires the views and listeners, then sends the first Files/GetPicture
 * request behind a loading dialog that its success callback dismisses. The edit button switches
 * into an edit mode where the same button sends Files/DeletepictureByIds, and showEdit restores
 * normal mode. Pull-down and pull-up reuse the shared model, changing only MinDate before each
 * request, and append the results to Items. A broadcast receiver registered in onResume updates
 * the select-all label when CheckAllOn or CheckAll broadcasts arrive.
 */
package com.LORRINOR.SmallAntPro.fragment;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.LORRINOR.SmallAntPro.R;
import com.LORRINOR.SmallAntPro.adapter.AlbumAdapter;
import com.LORRINOR.SmallAntPro.back_bin.GetPictureItemResult;
import com.LORRINOR.SmallAntPro.back_bin.GetPictureResult;
import com.LORRINOR.SmallAntPro.back_bin.ReturnMessage;
import com.LORRINOR.SmallAntPro.send_bin.DeletepictureByIdsModel;
import com.LORRINOR.SmallAntPro.send_bin.GetPictureModel;
import com.LORRINOR.SmallAntPro.utils.CallBack;
import com.LORRINOR.SmallAntPro.utils.MyApplication;
import com.LORRINOR.SmallAntPro.utils.ProgressDialogManage;
import com.LORRINOR.SmallAntPro.utils.ResultCallback;
import com.LORRINOR.SmallAntPro.utils.ToolsClass;
import com.LORRINOR.SmallAntPro.weight.LoadingRefreshView;
import com.lcodecore.tkrefreshlayout.Footer.LoadingView;
import com.lcodecore.tkrefreshlayout.RefreshListenerAdapter;
import com.lcodecore.tkrefreshlayout.TwinklingRefreshLayout;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

/**
 * Holds two UI flags, isEdit and isSelect, while Items, adapter and model are shared by every
 * request callback below.
 */
public class AlbumFragment extends BaseFragment {
    //back
    private ImageView iv_title_back;
    private TextView tv_title;
    //编辑
    private Button btn_edit;
    //显示图片列表的recyclerView控件
    private RecyclerView rv_album;
    //编辑点击后出现全选，取消，删除按钮
    private RelativeLayout ll_buttons;
    //全选按钮
    private Button btn_select;
    //取消按钮
    private Button btn_cancel;

    //下拉刷新,上拉加载
    private TwinklingRefreshLayout refreshLayout;

    private Context context;

    /**
     * Last date used for load-more, as yyyy-MM-dd; it stays null until the first load-more, and
     * each later load-more steps it forward from its previous value.
     */
    private String dateStr = null;

    /**
     * True outside edit mode, where the edit button enters edit mode; false inside it, where the
     * same button sends the delete request.
     */
    private boolean isEdit = true;

    /**
     * Day part of today's date, set by getDate() together with Year and Month; onRefresh rebuilds
     * a date string from these three.
     */
    private int xiaLaDay;

    private int Year;

    private int Month;

    //判断是否全选的表识
    private boolean isSelect = true;

    //请求服务器的model
    private GetPictureModel model;

    //展示图片列表的adapter
    private AlbumAdapter adapter;

    //删除请求的完整的model
    private DeletepictureByIdsModel deleteModel;

    /**
     * List currently shown; after a successful load it is the same list object the adapter was
     * built with, and refresh and load-more append to it.
     */
    private List<GetPictureItemResult> Items;

    //刷新图片列表的广播接收者
    private updateAlbumReceiver updataReceiver;

    /**
     * Passed to every CallBack.sendRequest call; only sendRequest's success path dismisses it
     * here.
     */
    private ProgressDialogManage dialogManage;

    public static AlbumFragment newInstance() {

        return new AlbumFragment();
    }

    @Override
    protected void initView(View view, Bundle savedInstanceState) {
        // Used for resources, toasts, adapters and registering the receiver, so it must be set
        // before anything else in this method.
        context = getActivity();
        dialogManage = new ProgressDialogManage(context);
        model = new GetPictureModel();
        // Missing preferences give empty strings, so the request is still built without an IMEI or
        // token.
        model.Imei = MyApplication.getSp().getString("IMEI", "");
        model.Token = MyApplication.getSp().getString("AccessToken", "");
        // The first request's MinDate comes from ToolsClass.getStringToday(); refresh and
        // load-more overwrite it later.
        model.MinDate = ToolsClass.getStringToday();
        iv_title_back = view.findViewById(R.id.iv_title_back);
        tv_title = view.findViewById(R.id.tv_title);
        btn_edit = view.findViewById(R.id.btn_title_next);
        rv_album = view.findViewById(R.id.rv_album);
        ll_buttons = view.findViewById(R.id.ll_buttons);
        btn_cancel = view.findViewById(R.id.btn_cancel);
        btn_select = view.findViewById(R.id.btn_select);
        refreshLayout = view.findViewById(R.id.refreshLayout);
        btn_select.setText(context.getResources().getString(R.string.Box_Album_check_all));
        tv_title.setText(context.getResources().getString(R.string.Box_album));
        btn_edit.setBackgroundResource(R.mipmap.register_next_pressed);
        btn_edit.setText(context.getResources().getString(R.string.Box_Dialog_title));
        // Needs the views found above, since it attaches listeners to them; it also calls
        // getDate() to fill Year, Month and xiaLaDay.
        setListener();
        // Items and the adapter start empty so the edit button's Items.size() check works before
        // the first response arrives.
        Items = new ArrayList<>();
        adapter = new AlbumAdapter(Items, context);
        rv_album.setAdapter(adapter);
        rv_album.setLayoutManager(new LinearLayoutManager(context));
        // The request is asynchronous; the progress dialog shown at the end of this method is
        // dismissed by its success callback.
        sendRequest();

        LoadingRefreshView headerView = new LoadingRefreshView(context);
        headerView.setArrowResource(R.drawable.arrow);
        // Opaque ARGB color for the header's text.
        headerView.setTextColor(0xFF745D5C);
        refreshLayout.setHeaderView(headerView);
        LoadingView loadingView = new LoadingView(context);
        refreshLayout.setBottomView(loadingView);

        dialogManage.showProgressDialog(context.getResources().getString(R.string.app_Loding));
    }


    /**
     * 发起图片列表请求的方法
     */
    private void sendRequest() {
        // Each success builds a new adapter instead of updating the old one, so any edit or
        // selection state held by the previous adapter is dropped.
        CallBack.sendRequest("Files/GetPicture", model, new ResultCallback<String>() {
            @Override
            public void success(String o) {
                GetPictureResult result = CallBack.getResult(o, GetPictureResult.class);
                // State 0 is treated as success throughout this class; any other state shows an
                // empty list.
                if (result.State == 0) {
                    adapter = new AlbumAdapter(result.Items, context);
                    rv_album.setAdapter(adapter);
                    rv_album.setLayoutManager(new LinearLayoutManager(context));
                    Items = result.Items;
                } else {
                    adapter = new AlbumAdapter(new ArrayList<GetPictureItemResult>(), context);
                    rv_album.setAdapter(adapter);
                    rv_album.setLayoutManager(new LinearLayoutManager(context));
                    Items = result.Items;
                }
                // The dialog is dismissed only here; error() does nothing.
                dialogManage.dissmissProgressDialog();
            }

            @Override
            public void error(Object o) {

            }
        }, context, dialogManage);
    }

    /**
     * 设置点击事件的监听
     */
    private void setListener() {
        iv_title_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                removeFragment();
            }
        });

        btn_edit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Entering edit mode: shows the select-all and cancel buttons and turns the edit
                // button into a delete icon.
                if (isEdit) {
                    // Edit mode is refused with a toast when there is nothing to select.
                    if (Items.size() > 0) {
                        ll_buttons.setVisibility(View.VISIBLE);
                        // Shrinks the button to 50 by 50 pixels for the delete drawable;
                        // showEdit() sets it back to 120 by 60.
                        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(50, 50);
                        btn_edit.setLayoutParams(layoutParams);
                        btn_edit.setText("");
                        btn_edit.setBackgroundResource(R.drawable.delete);
                        // The same adapter.showEdit() call is made again when leaving edit mode in
                        // showEdit().
                        adapter.showEdit();
                        isEdit = false;
                    } else {
                        Toast.makeText(context, R.string.Box_Album_no_data, Toast.LENGTH_SHORT).show();
                    }

                } else {
                    //删除
                    sendDelete();
                }
            }
        });

        btn_cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Returns to normal mode without sending any delete request.
                showEdit();
            }
        });

        //全选：如果当前的按钮的文字是全选的话,则全选,否则就是全部反选。
        // isSelect这个boolean变量是用来辅助当前回显的文字进行判断是全选还是反选
        btn_select.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The label is switched before checkAll(), so it names the action the next press
                // will take.
                if (isSelect) {
                    btn_select.setText(context.getResources().getString(R.string.Box_Album_check_all_no));
                    isSelect = false;
                } else {
                    btn_select.setText(context.getResources().getString(R.string.Box_Album_check_all));
                    isSelect = true;
                }

                // Called on every press; the isSelect flag only chooses the label.
                adapter.checkAll();
            }
        });

        //设置初始化时间

        getDate();


        // The refresh request depends on Year, Month and xiaLaDay, which the getDate() call just
        // above sets when listeners are attached.
        refreshLayout.setOnRefreshListener(new RefreshListenerAdapter() {
            @Override
            public void onRefresh(final TwinklingRefreshLayout refreshLayout) {
                // MinDate is two days after Year, Month and xiaLaDay, at midnight.
                model.MinDate = ToolsClass.getDateStr(Year + "-" + Month + "-" + xiaLaDay, 2) + " 00:00:00";
                CallBack.sendRequest("Files/GetPicture",model, new ResultCallback<String>() {
                    @Override
                    public void success(String o) {
                        GetPictureResult result = CallBack.getResult(o, GetPictureResult.class);
                        if (result.State == 0) {
                            // New items are appended to Items and then the whole Items list is
                            // handed to addData.
                            Items.addAll(result.Items);
                            adapter.addData(Items);
                        } else {
                            Toast.makeText(context, R.string.Box_Album_preserve_data, Toast.LENGTH_SHORT).show();
                        }
                        // Called in both success and error so the pull-down header always stops.
                        refreshLayout.finishRefreshing();
                    }

                    @Override
                    public void error(Object o) {
                        refreshLayout.finishRefreshing();
                    }
                }, context, dialogManage);

            }

            @Override
            public void onLoadMore(final TwinklingRefreshLayout refreshLayout) {
                //获取数据日期，在上次的时间字符串上加三天。
                if (dateStr != null) {
                    // Each later load-more steps 3 from the previous dateStr, so successive
                    // requests move in three-day steps.
                    dateStr = ToolsClass.getDateStr(dateStr, 3);
                } else {
                    // On the first load-more, getDate() returns today as yyyy-MM-dd and also
                    // resets Year, Month and xiaLaDay.
                    dateStr = ToolsClass.getDateStr(getDate(), 3);
                }
                // MinDate is the stepped date string, a space and the midnight time.
                model.MinDate = dateStr + " 00:00:00";
                // Sends the request with the model whose MinDate was just updated.
                shangLa();


            }
        });

    }

    //恢复到非编辑状态的界面
    private void showEdit() {
        // Resets the mode so the next edit-button press enters edit mode again.
        isEdit = true;
        ll_buttons.setVisibility(View.GONE);
        adapter.showEdit();
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(120, 60);
        btn_edit.setLayoutParams(layoutParams);
        btn_edit.setText(context.getResources().getString(R.string.Box_Dialog_title));
        btn_edit.setBackgroundResource(R.mipmap.register_next_pressed);
    }

    /**
     * 上拉加载的网络请求
     */

    public void shangLa() {
        CallBack.sendRequest("Files/GetPicture", model, new ResultCallback<String>() {
            @Override
            public void success(String o) {
                GetPictureResult result = CallBack.getResult(o, GetPictureResult.class);
                if (result.State == 0) {
                    Items.addAll(result.Items);
                    adapter.addData(Items);
                } else {
                    Toast.makeText(context, R.string.Box_Album_preserve_data, Toast.LENGTH_SHORT).show();
                }
                // Called in both success and error so the load-more footer always stops.
                refreshLayout.finishLoadmore();
            }

            @Override
            public void error(Object o) {
                refreshLayout.finishLoadmore();
            }
        }, context, dialogManage);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.album_fragment;
    }


    /**
     * The ids to delete are read from the FileIds preference rather than from the adapter; an
     * empty value means nothing is selected and only a toast is shown.
     */
    private void sendDelete() {
        deleteModel = new DeletepictureByIdsModel();
        //如果没有点击元素点击删除按钮提示未选中元素
        if (!TextUtils.isEmpty(MyApplication.getSp().getString("FileIds", ""))) {
            deleteModel.FileIds = MyApplication.getSp().getString("FileIds", "");
            // The single stored IMEI is sent in the IMEIs field.
            deleteModel.IMEIs = MyApplication.getSp().getString("IMEI", "");
            deleteModel.Token = MyApplication.getSp().getString("AccessToken", "");
            CallBack.sendRequest("Files/DeletepictureByIds", deleteModel, new ResultCallback<String>() {
                @Override
                public void success(String o) {
                    ReturnMessage result = CallBack.getResult(o, ReturnMessage.class);
                    // On success leaves edit mode and reloads the list; a non-zero State shows
                    // nothing.
                    if (result.State == 0) {
                        Toast.makeText(context, R.string.Box_Album_delete_success, Toast.LENGTH_SHORT).show();
                        //删除服务器的照片后，重新重新获取最新的列表进行显示。
                        showEdit();
                        // Reloading replaces the adapter, so the deleted pictures disappear with
                        // the fresh list.
                        sendRequest();
                    }
                }

                @Override
                public void error(Object o) {

                }
            }, context, dialogManage);
        } else {
            Toast.makeText(context, R.string.Box_Album_delete_toast, Toast.LENGTH_SHORT).show();
        }

    }

    /**
     * 获取当前日期，并记录年、月、日
     *
     * @return 当前日期的字符串
     */
    public String getDate() {
        // Besides returning today's date, this method overwrites Year, Month and xiaLaDay, which
        // the refresh handler reads.
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
        Date curDate = new Date(System.currentTimeMillis());//获取当前时间
        String str = sdf.format(curDate);
        // yyyy-MM-dd always splits into three parts: year, month and day.
        String[] split = str.split("-");
        // Integer.valueOf drops leading zeros, so a day formatted 05 is stored as 5.
        Year = Integer.valueOf(split[0]);
        Month = Integer.valueOf(split[1]);
        xiaLaDay = Integer.valueOf(split[2]);
        return str;
    }

    /**
     * 此方法是关于AlbumFragment的生命周期
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        // Matches the single registration made in onResume().
        context.unregisterReceiver(updataReceiver);
    }

    @Override
    public void onResume() {
        super.onResume();
        //只注册一次，由onDestroy注销
        if (updataReceiver == null) {
            IntentFilter intentFilter = new IntentFilter();
            intentFilter.addAction("CheckAllOn");
            intentFilter.addAction("CheckAll");
            updataReceiver = new updateAlbumReceiver();
            context.registerReceiver(updataReceiver, intentFilter);
        }
    }

    /**
     * Sets the select-all button's label from the broadcast action; the button's isSelect flag is
     * left unchanged.
     */
    class updateAlbumReceiver extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {
            // Uses the context passed to onReceive, which hides the fragment's context field
            // inside this method.
            if (intent.getAction().equals("CheckAllOn")) {
                btn_select.setText(context.getResources().getString(R.string.Box_Album_check_all_no));
            } else if (intent.getAction().equals("CheckAll")) {
                btn_select.setText(context.getResources().getString(R.string.Box_Album_check_all));
            }
        }
    }
}
