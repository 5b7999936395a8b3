/* Stand-in for RxVolley 1.1.x's HttpCallback under its real name; see com.kymjs.rxvolley.a.c. */
package com.kymjs.rxvolley.client;

import com.kymjs.rxvolley.a.c;

public class HttpCallback extends c {
}
