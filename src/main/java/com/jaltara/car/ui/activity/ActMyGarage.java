/*
 * Shows the signed-in customer's cars in a list fetched from a remote service, and lets the user
 * add a car, open one, or delete one. onResume fetches the list while the static isRefresh flag is
 * true. The fetch replaces myGarage, passes it to the adapter, and switches between the list and
 * the tvGarage placeholder. A half swipe on a row sends a delete request for that row's car and,
 * on success, removes it from myGarage; a tap opens ActMaintainCar with that car. If any child
 * screen returns RESULT_OK, this screen passes RESULT_OK to its caller and closes.
 */
package com.jaltara.car.ui.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ListView;

import com.google.gson.reflect.TypeToken;
import com.jaltara.car.CarApplication;
import com.jaltara.car.R;
import com.jaltara.car.entity.baseModle.OrderModel;
import com.jaltara.car.entity.extendModle.JFrontCustomerCar;
import com.jaltara.car.tools.http.other.HttpRequest;
import com.jaltara.car.tools.http.other.HttpUtils_2;
import com.jaltara.car.tools.http.other.RequestCallBack;
import com.jaltara.car.tools.http.other.RequestParams;
import com.jaltara.car.tools.sharepreference.UserPreference;
import com.jaltara.car.tools.util.CommonUtil;
import com.jaltara.car.tools.util.JSONConverter;
import com.jaltara.car.tools.util.LogUtil;
import com.jaltara.car.ui.adapter.MyGarageAdapter;
import com.jaltara.car.ui.basic.BaseActivity;
import com.jaltara.car.ui.view.CommonWaitDialog;
import com.jaltara.car.ui.view.ListViewSwipeGesture;
import com.jaltara.car.ui.view.TitleBar;

import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 我的车库页面
 */
public class ActMyGarage extends BaseActivity
{
    private static final String       TAG         = ActMyGarage.class.getName();
    /**
     * Static, so every instance of this screen shares it. onResume reads it to decide whether to
     * reload, and onDestroy sets it back to true.
     */
    public static boolean          isRefresh    = true;                       // 是否刷新列表标志位
    private ListView                  listView;

    private MyGarageAdapter           adapter;

    /**
     * Each successful fetch replaces it with a newly parsed list, and each successful delete
     * shrinks it. The row positions from the swipe callbacks are used directly as indices into it.
     */
    private List<JFrontCustomerCar> myGarage;

    /**
     * Built in onCreate and installed as the list view's touch listener; it turns gestures into
     * calls on swipeListener.
     */
    private ListViewSwipeGesture      touchListener;

    /**
     * 列表滑动与点击回调：半滑删除，点击进入车辆详情
     */
    ListViewSwipeGesture.TouchCallbacks swipeListener = new ListViewSwipeGesture.TouchCallbacks()
                                                    {
                                                        @Override
                                                        public void FullSwipeListView(
                                                                int positionView)
                                                        {

                                                        }

                                                        @Override
                                                        public void HalfSwipeListView(
                                                                int positionView)
                                                        {
                                                            // Deletion starts as soon as a half swipe is
                                                            // reported, with no confirmation step on this path.
                                                            deleteCarGarbeage(positionView);
                                                        }

                                                        @Override
                                                        public void LoadDataForScroll(
                                                                int count)
                                                        {

                                                        }

                                                        @Override
                                                        public void onDismiss(
                                                                ListView listView,
                                                                int[] reverseSortedPositions)
                                                        {

                                                        }

                                                        @Override
                                                        public void OnClickListView(
                                                                int positionView)
                                                        {
                                                            // Request code 2 separates this from the add flow's
                                                            // code 1, but onActivityResult handles both codes
                                                            // the same way.
                                                            Intent i = new Intent(
                                                                    ActMyGarage.this,
                                                                    ActMaintainCar.class);
                                                            // Passes the car at the tapped row under the
                                                            // "paramer_pass" key, so the row position must still
                                                            // match myGarage.
                                                            i.putExtra(
                                                                    "paramer_pass",
                                                                    myGarage.get(positionView));
                                                            startActivityForResult(
                                                                    i,
                                                                    2);
                                                        }
                                                    };

    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.act_my_garage);
        // Adds this screen to the application's activity registry.
        CarApplication.instance.addActivity(this);

        // 设置标题栏
        TitleBar title = getTitleBar();
        title.setBack("返回", null, R.drawable.ic_back);
        title.setTitle("我的车库", R.color.black);
        // The title-bar button and the tvGarage placeholder both start the brand picker with
        // request code 1.
        title.enableRightBtn("添加", R.drawable.ic_add_car, new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                startActivityForResult(
                        new Intent(ActMyGarage.this, ActChoseCarBrand.class),
                        1);
            }
        });

        listView = (ListView) findViewById(R.id.list);
        adapter = new MyGarageAdapter(this);

        listView.setAdapter(adapter);

        findViewById(R.id.tvGarage).setOnClickListener(
                new View.OnClickListener()
                {
                    @Override
                    public void onClick(View arg0)
                    {
                        startActivityForResult(
                                new Intent(ActMyGarage.this,
                                        ActChoseCarBrand.class), 1);
                    }
                });

        touchListener = new ListViewSwipeGesture(listView, swipeListener, this);
        // The swipe type is set before the gesture object is installed on the list view.
        touchListener.SwipeType = ListViewSwipeGesture.Double;
        listView.setOnTouchListener(touchListener);

    }

    @Override
    public void onResume()
    {
        super.onResume();

        // Reloads on first display and whenever the user comes back without a RESULT_OK, so
        // changes made elsewhere appear on return.
        if (isRefresh)
        {
            getCarGarbeage();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data)
    {
        super.onActivityResult(requestCode, resultCode, data);
        // Any RESULT_OK, from either request code, is passed up to this screen's caller, and this
        // screen then closes instead of refreshing itself. Other results fall through to the
        // reload in onResume.
        if (resultCode == Activity.RESULT_OK)
        {
            setResult(Activity.RESULT_OK);
            finish();
        }
    }



    /**
     * 删除用户的车型
     */
    private void deleteCarGarbeage(final int positionView)
    {
        // Both callbacks below call clearAnimation on wdg, whether the request succeeds or fails.
        final CommonWaitDialog wdg = new CommonWaitDialog(this, "删除数据中");

        RequestParams params = new RequestParams();
        params.addQueryStringParameter("customerId", UserPreference.getUser().customerId);
        // Appending "" turns carId into the string the query parameter needs.
        params.addQueryStringParameter("carId", myGarage.get(positionView).carId + "");
        HttpUtils_2 http = new HttpUtils_2();
        // The timeout value is in milliseconds, so this allows 15 seconds.
        http.configTimeout(15000);
        http.send(HttpRequest.HttpMethod.GET, "http://admin.garage-api.example/m/carDel.do", params, new RequestCallBack<Object>()
        {
            @Override
            public void onStart()
            {
            }

            @Override
            public void onSuccess(Object result)
            {
                wdg.clearAnimation();
                LogUtil.d2File(String.valueOf(result));
                LogUtil.d(String.valueOf(result));
                // A null result only stops the wait dialog; a body that is not valid JSON is
                // printed as a stack trace and the user sees no message.
                if (null != result)
                {
                    try
                    {
                        JSONObject jsonObject = new JSONObject(result.toString());
                        // optInt returns 0 when the body has no "status" field, so such a reply
                        // counts as a failure unless APP_STATUS_SUCCESS is 0.
                        if (jsonObject.optInt("status") == OrderModel.APP_STATUS_SUCCESS)
                        {
                            // Removes the car at the position captured when the swipe fired. For
                            // example, deleting row 1 of three cars leaves two rows, and the
                            // former row 2 moves to row 1.
                            myGarage.remove(positionView);
                            adapter.notifyDataSetChanged();
                            // Once the last car is deleted, the list view is hidden and the add
                            // placeholder is shown instead.
                            if (myGarage == null || myGarage.size() == 0)
                            {
                                listView.setVisibility(View.GONE);

                                findViewById(R.id.tvGarage).setVisibility(
                                        View.VISIBLE);
                            }
                        } else
                        {
                            CommonUtil.showToast("删除失败");
                        }

                    } catch (JSONException e)
                    {
                        e.printStackTrace();
                    }
                }
            }

            @Override
            public void onFailure(Throwable error, String msg)
            {
                LogUtil.d2File(msg);
                wdg.clearAnimation();
                // Network errors and timeouts end here; myGarage and the list stay unchanged.
                CommonUtil.showError(error, msg);
            }
        });
    }

    /**
     * 从网络中获取我的车库
     */
    private void getCarGarbeage()
    {
        final CommonWaitDialog wdg = new CommonWaitDialog(this, "正在获取数据");

        RequestParams params = new RequestParams();
        // Both requests identify the customer by the customerId of the stored user.
        params.addQueryStringParameter("customerId", UserPreference.getUser().customerId);
        HttpUtils_2 http = new HttpUtils_2();
        http.configTimeout(15000);
        http.send(HttpRequest.HttpMethod.GET, "http://admin.garage-api.example/m/carList.do", params,
                new RequestCallBack<Object>()
                {
                    @Override
                    public void onStart()
                    {
                    }

                    @Override
                    public void onSuccess(Object result)
                    {
                        wdg.clearAnimation();
                        LogUtil.d2File(String.valueOf(result));
                        LogUtil.d(String.valueOf(result));
                        if (null != result)
                        {
                            try
                            {
                                JSONObject jsonObject = new JSONObject(
                                        result.toString());
                                if (jsonObject.optInt("status") == OrderModel.APP_STATUS_SUCCESS)
                                {
                                    // The anonymous subclass keeps the generic element type
                                    // JFrontCustomerCar, so the converter can build typed list
                                    // entries.
                                    TypeToken<List<JFrontCustomerCar>> type = new TypeToken<List<JFrontCustomerCar>>()
                                    {
                                    };
                                    // The "cars" field of the reply is parsed as a JSON array
                                    // string into a new list, which replaces myGarage completely.
                                    myGarage = JSONConverter.convertToArray(
                                            jsonObject.optString("cars"), type);
                                    // A null or empty list hides the list view and shows the
                                    // placeholder without calling the adapter, so the adapter
                                    // keeps whatever it held before.
                                    if (myGarage != null && myGarage.size() > 0)
                                    {
                                        // 填充数据显示到界面
                                        listView.setVisibility(View.VISIBLE);
                                        findViewById(R.id.tvGarage)
                                                .setVisibility(View.GONE);
                                        adapter.setData(myGarage);
                                    } else
                                    {
                                        // 没有车辆时显示添加车辆的提示
                                        listView.setVisibility(View.GONE);
                                        findViewById(R.id.tvGarage)
                                                .setVisibility(View.VISIBLE);
                                    }
                                } else
                                {
                                    // A reply whose status is not success shows a toast and leaves
                                    // both views as they were.
                                    CommonUtil.showToast("获取数据失败");
                                }

                            } catch (JSONException e)
                            {
                                e.printStackTrace();
                            }
                        }
                    }

                    @Override
                    public void onFailure(Throwable error, String msg)
                    {
                        LogUtil.d2File(msg);
                        wdg.clearAnimation();
                        CommonUtil.showError(error, msg);
                    }
                });
    }

    @Override
    protected void onDestroy()
    {
        super.onDestroy();
        // Resetting the static flag makes the next instance of this screen load its list in
        // onResume.
        isRefresh = true;
    }

}
