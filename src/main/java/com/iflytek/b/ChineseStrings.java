/*
 * Chinese text tables for the speech UI, read by LocalizedStrings through fixed array indexes:
 * button and link labels, status lines, usage tips and error text.
 */
package com.iflytek.b;

/**
 * 本地化字符串
 *
 */

public class ChineseStrings {
  /**
   * Index 0 holds an HTML fragment with a link and index 1 the bare link; the rest are button
   * captions and multi-line tip text.
   */
  public static String[] uiLabels = { "语音核心技术由 <a href=\"http://dev.vocalis.example/msc/help.html\">Vocalis</a>提供 ", "http://dev.vocalis.example/msc/help.html", "知道了", "详细", "取     消", "说完了", 
      "设置", "更     多", "重新说话", "重试", "录音回放", "重新获取结果", "1.请保持语速适中\n2.距离麦克风10厘米左右\n3.请在相对安静环境下使用\n4.一次可以说几句话哦", "1.请保持语速适中\n2.距离麦克风10厘米左右\n3.请在相对安静环境下使用\n", "重新说" };

  public static String[] statusMessages = { "语音所使用帮助", "正在连接服务器...", "请开始说话", "正在获取内容...", 
    "正在获取音频...", "出错", "Vocalis语音合成", "正在上传数据" };

  public static final String[][] tipLines = { 
	              { "请保持语气平稳、语速适中", "请距离麦克风10厘米左右", 
	                "请在相对安静环境下使用", "您可以一次说几句话哦" }, 
	              { "请保持语气平稳、语速适中", "请距离麦克风10厘米左右", 
	                "请在相对安静环境下使用" }, { "Vocalis语音  沟通无限" } };

  /**
   * Index 0 is empty; getErrorMessage never returns it, because it maps any index of 0 or below to
   * the unknown-error label.
   */
  public static String[] errorMessages = { "", "网络已断开，请检查网络", "网络连接超时", "网络连接发生异常", 
	              "未设置有效权限", "无法解析的结果", "无法连接服务,请检查网络", "无效的参数", 
	              "发生未知错误", "启动录音失败", "没有匹配的结果", "您好像没有说话", 
	              "无法支持的编码格式", "无有效的文本信息", "无法读写文件", "播放音频错误", 
	              "内存不足", "文本过长", "登陆发生错误", "网络繁忙，请稍候", 
	              "上传数据格式不正确", "未找到有效的语法文件", "无法找到本地资源" };

  public static String[] errorLabels = { "错误代码", "错误原因","发生未知错误"};

}
