/*
 * Builds a panel of one to four icon buttons from a list of items and reports a tap as the action
 * string mapped to that item's name. One shared instance is created on first request. Callers set
 * the item list and the name-to-action map before calling loadViews. loadViews rejects an empty
 * list or map, inflates a layout chosen by the item count, and fills its buttons and labels in
 * list order. Each button is re-tagged with its item's name, so onClick reads that tag back, looks
 * up the action and passes it to the registered listener.
 */
package sdk.tfun.com.shwebview.view;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import sdk.tfun.com.shwebview.utils.ResourceUtil;

public class BigViewFactory extends RelativeLayout implements View.OnClickListener {
    private LayoutInflater mLayoutInflater;
     /**
      * Maps the five known item names to drawable resource names for the button backgrounds; only
      * these names have an icon here.
      */
     Map<String,String> mIconNameMap = new HashMap<>();
    private Context mContext;
    private List<FloatItem> mFloatItemList;
    /**
     * Keyed by the same item names as the icon map; a value is what the listener receives when
     * that item's button is tapped.
     */
    Map<String,String> itemActionMap;
    private OnItemClickListener mOnItemClickListener;
    private static  BigViewFactory mInstance;

    private BigViewFactory(Context context) {
        super(context);
        this.mContext = context;
        mIconNameMap.put("Account","account");
        mIconNameMap.put("FB fans","fb_fans");
        mIconNameMap.put("Help","help");
        mIconNameMap.put("News","news");
        mIconNameMap.put("Recharge","cha");
        mLayoutInflater = LayoutInflater.from(mContext);
    }

    private BigViewFactory(Context context, String[] iconNameArray) {
        super(context);
        this.mContext = context;
    }

    /**
     * The context passed on the first call is the one kept; later calls return the same instance
     * whatever context they pass.
     */
    public static BigViewFactory getInstance(Context context){
        if(mInstance == null){
            synchronized (BigViewFactory.class){
                if(mInstance == null){
                   mInstance = new BigViewFactory(context);
                }
            }
        }
        return mInstance;
    }

    public void setItemList(List<FloatItem> itemList){
        this.mFloatItemList = itemList;
    }

    public void setItemAction(Map<String,String> itemActionMap){
        this.itemActionMap = itemActionMap;
    }

    public View loadViews() {
        // An empty list is rejected the same way as null, so creatView always has at least one
        // item.
        if(mFloatItemList == null||mFloatItemList.size() == 0){
            throw new IllegalArgumentException("itemList should not be null!");
        }
        if(itemActionMap == null||itemActionMap.size() ==0){
            throw new IllegalArgumentException("itemActionMap should not be null!");
        }
        return creatView();
    }

    private View creatView() {
        View bigViewLayout = null;
        // The count picks the layout: three items inflate big_view3, whose views are found by the
        // tags btn_0 to btn_2 and tv_0 to tv_2.
        switch (mFloatItemList.size()) {
            case 1:
               bigViewLayout =  mLayoutInflater.inflate(ResourceUtil.getLayoutId(mContext,"big_view1"), null);
                break;
            case 2:
                bigViewLayout =  mLayoutInflater.inflate(ResourceUtil.getLayoutId(mContext,"big_view2"), null);
                break;
            case 3:
                bigViewLayout =  mLayoutInflater.inflate(ResourceUtil.getLayoutId(mContext,"big_view3"), null);
                break;
            case 4:
                bigViewLayout =  mLayoutInflater.inflate(ResourceUtil.getLayoutId(mContext,"big_view4"), null);
                break;
        }
        for (int i=0;i<mFloatItemList.size();i++){
            Button button = (Button) bigViewLayout.findViewWithTag("btn_" + i);
            // The button is found by its position tag and then re-tagged with the item name, which
            // onClick reads back; after this, the btn_i tag no longer finds it.
            button.setTag(mFloatItemList.get(i).getName());
            button.setBackgroundResource(ResourceUtil.getDrawableId(mContext,mIconNameMap.get(mFloatItemList.get(i).getName())));
            button.setOnClickListener(this);
            TextView textView = (TextView) bigViewLayout.findViewWithTag("tv_" + i);
            textView.setText(mFloatItemList.get(i).getName());
        }
        return bigViewLayout;
    }


    @Override
    public void onClick(View v) {
        String itemActionName = null;
        // The tag is the item name set in creatView. A name other than the five checked leaves
        // itemActionName null, and the listener still receives that null.
        String btnName = (String) v.getTag();
        if(btnName.equals("Account")){

            itemActionName = itemActionMap.get("Account");
        }else if(btnName.equals("Help")){

            itemActionName = itemActionMap.get("Help");
        }else if(btnName.equals("FB fans")){

            itemActionName = itemActionMap.get("FB fans");
        }else if(btnName.equals("News")){

            itemActionName = itemActionMap.get("News");
        }else if(btnName.equals("Recharge")){

            itemActionName = itemActionMap.get("Recharge");
        }
        // With no listener registered, the tap is ignored.
        if(mOnItemClickListener!=null){
            mOnItemClickListener.click(itemActionName);
        }
    }

    public interface OnItemClickListener{
        void click(String url);
    }

    public void setOnItemClickListener(OnItemClickListener listener){
        this.mOnItemClickListener = listener ;
    }
}
