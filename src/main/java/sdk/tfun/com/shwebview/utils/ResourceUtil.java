/*
 * Looks up resource ids by name and type through Resources.getIdentifier in the app's own package,
 * so code can reach layouts, strings, drawables, styles, ids, colors and arrays by a string name.
 * getIdentifier returns 0 when nothing matches, so callers must treat 0 as not found. The name
 * search is slower than using a compiled resource constant.
 */
package sdk.tfun.com.shwebview.utils;

import android.content.Context;

/**
 *
 * 获取程序中相应资源信息
 *
 */
public class ResourceUtil {
	public static int getLayoutId(Context context, String LayoutName){
		return context.getResources().getIdentifier(LayoutName, "layout", context.getPackageName());
	}
	
	public static int getStringId(Context context, String StringName){
		return context.getResources().getIdentifier(StringName, "string", context.getPackageName());
	}

	public static  int  getDrawableId(Context context, String DrawableName) {
		return context.getResources().getIdentifier(DrawableName, "drawable", context.getPackageName());
	}

	public static  int  getStyleId(Context context, String StyleName) {
		return context.getResources().getIdentifier(StyleName, "style", context.getPackageName());
	}

	public static  int  getId(Context context, String IdName) {
		return context.getResources().getIdentifier(IdName, "id", context.getPackageName());
	}
	
	public static  int  getColorId(Context context, String ColorName) {
		return context.getResources().getIdentifier(ColorName, "color", context.getPackageName());
	}

	public static  int  getArrayId(Context context, String ArrayName) {
		return context.getResources().getIdentifier(ArrayName, "array", context.getPackageName());
	}
}
