/*
 * Provides Chinese message texts for zh locales under the same nine keys as the base bundle.
 */
package com.prinofen.rae.res;

import java.util.ListResourceBundle;

public class RaeStrBundle_zh extends ListResourceBundle {

  /**
   * Values are literal non-ASCII characters, so the source must be compiled with a matching
   * encoding such as UTF-8.
   */
  static private final Object[][] strings =
  {
    { "LOGON_OK",               "登录成功。" },
    { "NO_BUFFER",              "无法诊断此应用程序。"},
    { "TOO_MUCH_MMI",           "此 PLC 连接了太多的报警查看器。无法再连接其他报警查看器。"},
    { "LOGON_ERROR",            "登录到诊断缓冲区出现问题。"},
    { "LOGOUT_ERROR",           "从诊断缓冲区注销出现问题。"},
    { "CONNECT_ERROR",          "无法连接到 PLC"},
    { "CONNECTING_RES",         "正在连接..."},
    { "LOADING_RES",            "正在加载资源..."},
    { "NUMBER_ERROR_MAX",       "已达到最大报警显示数。请使用 \"删除全部\" 命令。"},
  };

  public Object[][] getContents()
  {
    return strings;
  }

}
