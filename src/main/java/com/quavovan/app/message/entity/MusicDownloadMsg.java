package com.quavovan.app.message.entity;

/**
 * 云消息，类型号见 CloudMessageHandler。客户端目前只关心其类型，不读取内容。
 */
public class MusicDownloadMsg {
}
