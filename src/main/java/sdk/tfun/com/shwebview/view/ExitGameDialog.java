/*
 * Provides a centred dialog whose content view, pixel size and optional theme are gathered by a
 * Builder. view() inflates the layout, so it must come before addViewOnclick, which attaches
 * listeners to children of that inflated view. heightdp and widthdp convert dp to pixels when they
 * are called, and onCreate sets the content and applies the size to the window. A size that is
 * never set stays 0.
 */
package sdk.tfun.com.shwebview.view;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import sdk.tfun.com.shwebview.utils.CommonUtils;

public class ExitGameDialog extends Dialog {
    private int mHeight, mWidth;
    private boolean mIsLanscape;
    private Context mContext;
    private View mView;

    private ExitGameDialog(Builder builder, int themeResId) {
        super(builder.context, themeResId);
        mContext = builder.context;
        mHeight = builder.height;
        mWidth = builder.width;
        mView = builder.view;
    }

    private ExitGameDialog(Builder builder) {
        super(builder.context);
        mContext = builder.context;
        mHeight = builder.height;
        mWidth = builder.width;
        mView = builder.view;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(mView);
        final Window window = getWindow();
        WindowManager.LayoutParams wps = window.getAttributes();
        wps.gravity = Gravity.CENTER;
        //这里设置高度和宽度
        wps.height = mHeight;
        wps.width = mWidth;
        window.setAttributes(wps);
    }

    public static final class Builder {
        private Context context;
        private int height,width;
        /**
         * -1 marks that no theme was chosen; build then uses the single-argument Dialog
         * constructor.
         */
        private int resStyle = -1;
        private View view;

        public Builder(Context context) {
            this.context = context;
        }

        public Builder view(int resView) {
            view = LayoutInflater.from(context).inflate(resView,null);
            return this;
        }

        public Builder heightdp(int val) {
            height = CommonUtils.dip2px(context,val);
            return this;
        }

        public Builder widthdp(int val) {
            width = CommonUtils.dip2px(context,val);
            return this;
        }

        public Builder style(int resStyle) {
            this.resStyle = resStyle;
            return this;
        }

        /**
         * Works only after view() has run, since it searches the inflated view for the child id.
         */
        public Builder addViewOnclick(int viewRes, View.OnClickListener listener) {
            view.findViewById(viewRes).setOnClickListener(listener);
            return this;
        }

        public ExitGameDialog build() {
            if (resStyle != -1) {
                return new ExitGameDialog(this,resStyle);
            } else {
                return new ExitGameDialog(this);
            }
        }
    }
}
