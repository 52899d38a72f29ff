package com.telbenex.launcher.theme.base;

import com.telbenex.common.utils.PathUtils;
import com.telbenex.launcher.cmbase.utils.ChannelUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * The launcher activity of this theme app: the detail screen of the theme it ships.
 */
public class ThemeActivity extends ThemeBaseActivity {

    @Override
    protected String resolveThemeKey() {
        return getString(R.string.theme_id);
    }

    @Override
    protected String resolveChannel() {
        return ChannelUtils.getChannel(this);
    }

    /**
     * The drawable ids of launcher_preview1..N, the previews of the theme.
     */
    @Override
    protected List loadThemeList() {
        List<Integer> previews = new ArrayList<Integer>();
        int id;
        while ((id = PathUtils.getResourceId(this, "launcher_preview" + (previews.size() + 1), "drawable")) > 0) {
            previews.add(id);
        }
        return previews;
    }
}
