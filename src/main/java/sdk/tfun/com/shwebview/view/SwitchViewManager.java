/*
 * Shows a full-width popup at the top of the screen that greets the user and offers a
 * switch-account button, an optional bind-email button and a countdown label. The constructor
 * inflates the view, sizes the popup by orientation and wires both buttons to their listener
 * interfaces. showView displays the popup and starts a handler that counts the label down once a
 * second. dismiss closes the popup and drops it, so it cannot be shown again. The countdown only
 * changes the label and does not close the popup.
 */
package sdk.tfun.com.shwebview.view;

import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import sdk.tfun.com.shwebview.R;
import sdk.tfun.com.shwebview.utils.CommonUtils;

/**
 * 切换账号View的管理
 */

public class SwitchViewManager {
    private PopupWindow mPopupWindow;
    private View mRootView;
    private boolean isViewShowing;
    private Context mContext;

    private BindEmailClickListener mBindEmailClickListener;
    private SwitchAccountClickListener mSwitchAccountClickListener;
    private TextView tv_time;
    private ImageButton ib_switch;
    private Button btn_bind;
    private String userName;
    /**
     * Seconds left on the countdown; starts at 4 to match the initial "4s..." label set in
     * createView.
     */
    private int showintTime = 4;
    private int deviceHeight;
    private int deviceWidth;
    private boolean isLandscape;

    public SwitchViewManager(Context context,boolean isLandscape,String username) {
        this.mContext = context;
        this.userName = username;
        this.isLandscape=isLandscape;
        initViewsAndDatas();
        initViewEvent();

    }
    /**
     * Each message lowers the count and reschedules itself while the count is above 0. Starting
     * from 4, the label shows 3, 2, 1 and 0 one second apart, and then the messages stop.
     */
    private Handler handler = new Handler(){
        @Override
        public void handleMessage(Message msg) {
            showintTime--;
            if(tv_time == null) return;
            tv_time.setText("    "+showintTime+"s...");
            if(showintTime >0){
                Message message = handler.obtainMessage(1);
                handler.sendMessageDelayed(message,1000);
            }
            super.handleMessage(msg);
        }
    };
    private void initViewsAndDatas(){
        deviceHeight = CommonUtils.getDeviceHeight(mContext);
        deviceWidth = CommonUtils.getDeviceWidth(mContext);
        mRootView = createView();
        //设置弹窗设置
        mPopupWindow = new PopupWindow(mContext);
        mPopupWindow.setContentView(mRootView);
        // Height is a share of the screen: a 1080-pixel height in landscape gives 540, and a
        // 1920-pixel height in portrait gives 1920*2/5 = 768.
        if(isLandscape){
            //设置高度为屏幕的1/2
            mPopupWindow.setHeight(deviceHeight/2);
        }else{
            //设置高度为屏幕的2/5
            mPopupWindow.setHeight(deviceHeight*2/5);
        }

        //设置宽度为屏幕宽度
        mPopupWindow.setWidth(deviceWidth);
        mPopupWindow.setBackgroundDrawable(new BitmapDrawable());
    }
    public boolean isShowing(){

        return isViewShowing;
    }
    private void initViewEvent() {
        btn_bind.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Calls whatever listener was registered through setOnBindEmailClickListener, so
                // one should be set before the popup is shown.
                mBindEmailClickListener.click();
            }
        });

        ib_switch.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Same as the bind button, using the listener from
                // setOnSwitchAccountClickListener.
                mSwitchAccountClickListener.click();
            }
        });
    }

    /**
     * 渲染View
     */
    private View createView() {
        //加载view
        View layout = LayoutInflater.from(mContext).inflate(R.layout.switch_view,null);
        RelativeLayout rl_switch = (RelativeLayout) layout.findViewById(R.id.rl_switch);
        RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) rl_switch.getLayoutParams();

        TextView tv_user = (TextView) layout.findViewById(R.id.tv_user);

        tv_time = (TextView) layout.findViewById(R.id.tv_time);


        btn_bind = (Button) layout.findViewById(R.id.btn_bind);

        //设置单行显示
        tv_user.setMaxEms(7);
        tv_user.setSingleLine(true);
        tv_user.setEllipsize(TextUtils.TruncateAt.END);

        //根据登录方式显示不同内容
        if(CommonUtils.getStringSharedPreferences(mContext,"loginMethod","").equals("tf")){
            //tf 登录方式下显示【绑定邮箱】按钮
            tv_user.setText("Hello, "+userName);
            btn_bind.setVisibility(View.VISIBLE);
        }else{
            tv_user.setText("Hello");
            btn_bind.setVisibility(View.GONE);
        }

        tv_time.setText("    4s...");

        // A per-user key (user name followed by bindEmail) equal to "1" means an email is already
        // bound, so the button is hidden even for a "tf" login.
        if(CommonUtils.getStringSharedPreferences(mContext,userName+"bindEmail","").equals("1")){
            btn_bind.setVisibility(View.GONE);
            btn_bind.setClickable(false);
        }


        ib_switch = (ImageButton) layout.findViewById(R.id.ib_switch);

        // The inner panel is 400 dp wide in landscape and 300 dp in portrait, while the popup
        // itself spans the whole screen width.
        if(isLandscape){
            layoutParams.width = CommonUtils.dip2px(mContext,400);
        }else{
            layoutParams.width = CommonUtils.dip2px(mContext,300);
        }


       rl_switch.setLayoutParams(layoutParams);

        return layout;
    }

    public void showView(){
        //在父窗口的左上角显示
        mPopupWindow.showAtLocation(mRootView, Gravity.TOP|Gravity.LEFT,0, 0);
        isViewShowing = true;
        // The first tick is one second after showing, when the label changes from 4s to 3s.
        Message message = handler.obtainMessage(1);
        handler.sendMessageDelayed(message,1000);

    }

    /**
     * The popup reference is cleared, so this manager can no longer show it; repeated calls do
     * nothing.
     */
    public void dismiss(){

        if(mPopupWindow != null){
            mPopupWindow.dismiss();
            mPopupWindow = null;
            isViewShowing = false;
        }
    }

    /**
     * 绑定邮箱接口
     */
    public interface BindEmailClickListener{
        void click();
    }

    public void setOnBindEmailClickListener(BindEmailClickListener listener){
        this.mBindEmailClickListener = listener;
    }

    /**
     * 切换账号接口
     */
    public interface SwitchAccountClickListener{
        void click();
    }

    public void setOnSwitchAccountClickListener(SwitchAccountClickListener listener){
        this.mSwitchAccountClickListener = listener;
    }

}
