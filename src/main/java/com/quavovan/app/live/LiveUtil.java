/*
 * Static helpers for live screens: building and colouring '#topic#' tags in live titles, testing
 * identity bit flags, and mapping intimacy levels, ranks and user levels to drawables or names.
 * Topic tags are cut so the whole title stays within LIVE_TITLE_MAX_LENGTH characters. Tagged
 * titles are turned into HTML for display in a TextView.
 */
package com.quavovan.app.live;

import android.content.Context;
import android.text.Html;
import android.widget.TextView;

import com.quavovan.app.R;
import com.quavovan.app.common.util.StringUtils;

public class LiveUtil {
    
    /**
     * Cap on the preview title length, counting the two '#' characters that wrap a topic tag.
     */
    public static final int LIVE_TITLE_MAX_LENGTH = 24;
    public static final char TOPIC_TAG_SEPARATOR = '#';
    /**
     * Evaluates to "#%s#", since the char is joined to the string literal.
     */
    public static final String TOPIC_TAG_FORMAT = TOPIC_TAG_SEPARATOR + "%s" + TOPIC_TAG_SEPARATOR;

    /** 官方用户身份标识位 */
    private static final int IDENTITY_OFFICIAL = 0x0001;
    /** 关联实体标识位 单一人认证*/
    private static final int RELATIVE_IDENTITY_SINGLE_VIP = 0x0001;

    /**
     * @param currentNum 当前标题已占用的字数
     * @param topicTag 话题内容
     * @return 预览标题的话题标签内容
     */
    public static String getAppendTopicTag(int currentNum, String topicTag) {
        if (StringUtils.isEmpty(topicTag)) {
            return "";
        }
        // 还剩余的字数。话题标签有#，所以总长度还要扣除多两位
        int remain = LIVE_TITLE_MAX_LENGTH - currentNum - 2;
        if (remain <= 0) {
            return "";
        }
        // 话题标签里不能有#
        topicTag = topicTag.replace("#", "");
        // Length is checked after '#' is removed, so removed characters don't count against the
        // limit.
        String tagContent = topicTag.length() > remain ? topicTag.substring(0, remain) : topicTag;
        return String.format(TOPIC_TAG_FORMAT, tagContent);
    }
    
    /** #*#替换颜色为橘色 */
    public static String getTitleWithTopicTag(String title) {
        if (StringUtils.isEmpty(title)) {
            return null;
        }
        // Lazy match of non-space characters between two '#'. So "a #x# b #y#" gives two coloured
        // spans, while "#a b#" gives none.
        String regex = "(" + TOPIC_TAG_SEPARATOR + "\\S+?" + TOPIC_TAG_SEPARATOR + ")";
        String cont = "<font color=\"#ff7b2b\">$1</font>";
        return title.replaceAll(regex, cont);
    }
    
    /** 处理标题话题部分显示为橘色 */
    public static void showTitle(TextView tvTitle, String title) {
        if (StringUtils.isEmpty(title)) {
            return;
        }
        // The empty check above keeps getTitleWithTopicTag from returning null into Html.fromHtml.
        tvTitle.setText(Html.fromHtml(getTitleWithTopicTag(title)));
    }

    public static boolean isSingleVip(Long value) {
        return checkIdentity(value, RELATIVE_IDENTITY_SINGLE_VIP);
    }

    /** 检查value是否包含standard对应的标识位 */
    private static boolean checkIdentity(Long value, int standard) {
        if (value == null) {
            return false;
        }
        // Example: value 5 (binary 101) with flag 1 gives true, and value 4 gives false.
        return (value & standard) == standard;
    }

    /**
     * 主播亲密度等级icon
     */
    public static int getIntimacyLevelIcon(long level) {
        // The cast keeps only the low 32 bits of the level. Values outside 1 to 7 fall back to the
        // level 1 icon, whereas getIntimacyLevelName returns an empty name for them.
        switch ((int) level) {
            case 1:
                return R.drawable.intimacy_level1;
            case 2:
                return R.drawable.intimacy_level2;
            case 3:
                return R.drawable.intimacy_level3;
            case 4:
                return R.drawable.intimacy_level4;
            case 5:
                return R.drawable.intimacy_level5;
            case 6:
                return R.drawable.intimacy_level6;
            case 7:
                return R.drawable.intimacy_level7;
        }
        return R.drawable.intimacy_level1;
    }

    /**
     * 主播亲密度等级对应的名称
     */
    public static String getIntimacyLevelName(long level) {
        switch ((int) level) {
            case 1:
                return "小竹筏";
            case 2:
                return "小船";
            case 3:
                return "快艇";
            case 4:
                return "游艇";
            case 5:
                return "巨轮";
            case 6:
                return "航空母舰";
            case 7:
                return "诺亚方舟";
        }
        return "";
    }

    /**
     * 主播巅峰榜icon
     */
    public static int getIntimacyTopIcon(long rank) {
        // Rank is zero-based: 0, 1 and 2 pick the first three icons, and every other rank,
        // negatives included, gets the third.
        if (rank == 0) {
            return R.drawable.intimacy_top1;
        }
        if (rank == 1) {
            return R.drawable.intimacy_top2;
        }
        if (rank == 2) {
            return R.drawable.intimacy_top3;
        }
        return R.drawable.intimacy_top3;
    }

    /**
     * Live类型用户等级背景
     */
    public static int getLevelBg(Context context, long level) {
        // Levels fall into bands of five, so 12 maps to ico_level10_14. Levels of 0 and below get
        // ico_level0, and anything over 44 gets the last band.
        if (level <= 0) {
            return R.drawable.ico_level0;
        } else if (level <= 4) {
            return R.drawable.ico_level1_4;
        } else if (level <= 9) {
            return R.drawable.ico_level5_9;
        } else if (level <= 14) {
            return R.drawable.ico_level10_14;
        } else if (level <= 19) {
            return R.drawable.ico_level15_19;
        } else if (level <= 24) {
            return R.drawable.ico_level20_24;
        } else if (level <= 29) {
            return R.drawable.ico_level25_29;
        } else if (level <= 34) {
            return R.drawable.ico_level30_34;
        } else if (level <= 39) {
            return R.drawable.ico_level35_39;
        } else if (level <= 44) {
            return R.drawable.ico_level40_44;
        } else {
            return R.drawable.ico_level45_49;
        }
    }

}
