/*
 * Common fields shared by the resource classes: an id, a version number and a category code in
 * type. The TYPE constants give the category codes 1 to 4, and the TOOL_TYPE strings name the tool
 * kinds. Each subclass adds the fields for its own resource form.
 */
package com.quavovan.app.model.resource;

public class BaseResource {

    /**
     * TYPE:TOOL   道具信息
     */
    public static final int TYPE_TOOL       = 1;
    /**
     * TYPE:NAME_COLOR   昵称颜色信息
     */
    public static final int TYPE_NAME_COLOR = 2;
    /**
     * TYPE:HEAD_FRAME   头像挂件信息
     */
    public static final int TYPE_HEAD_FRAME = 3;

    /**
     * Category 4, the voice progress bar, matching the list given for the type field.
     */
    public static final int TYPE_VOICE_BAR = 4;


    /**
     * 打钱盒子
     */
    public static final String TOOL_TYPE_DONATE_MP = "donateMP";

    /**
     * 置顶评论
     */
    public static final String TOOL_TYPE_STICK_REPLY = "stickReply";

    /**
     * 头像挂件
     */
    public static final String TOOL_TYPE_AVATAR_BOX = "avatarBox";

    /**
     * 进度条
     */
    public static final String TOOL_TYPE_VOICE_BAR = "voiceProgressBar";

    /**
     * 打钱昵称颜色
     */
    public static final String TOOL_TYPE_NICK_COLOR = "nickColor";

    /**
     * id
     */
    public long id;

    /**
     * 版本编号
     */
    public long version;

    /**
     * 分类：1,道具/ 2, 昵称颜色 / 3,头像挂件 / 4,进度条
     */
    public int type;

    /**
     * 资源名称
     */
    public String name;

}
