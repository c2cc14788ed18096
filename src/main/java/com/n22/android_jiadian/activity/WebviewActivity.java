package com.n22.android_jiadian.activity;

/**
 * 在应用内 WebView 中打开 extra "url" 的网页（如首页广告链接），页面与 PersonDoorCardSearchActivity 相同。
 */
public class WebviewActivity extends PersonDoorCardSearchActivity {
}
