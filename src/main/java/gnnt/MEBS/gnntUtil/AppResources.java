/*
 * Nested constant holders for drawable, string and style ids, each field copying the matching R id
 * so callers can reach these resources through one class.
 */
package gnnt.MEBS.gnntUtil;

/**
 * 定义对应的资源ID号
 */
public final class AppResources
{
	/**
	 * 
	 * DrawableIds. Drawable模块 对应的ID对象
	 */
    public final static class DrawableIds{
        public final static int ic_launcher = R.drawable.ic_launcher;
        public final static int dialog_icon = R.drawable.dialog_icon;
    }
    /**
     * 
     * StringIds. 字符串类型 对应的ID对象
     */
    public final static class StringIds{
        public final static int app_name = R.string.app_name;
    }

    /**
     *StyleIds. 样式类型 对应的ID对象
     */
    public final static class StyleIds{
        public final static int AppBaseTheme = R.style.AppBaseTheme;
        public final static int AppTheme = R.style.AppTheme;
    }
}
