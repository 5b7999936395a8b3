/* Stand-in for RxVolley 1.1.x's HttpParams under its real name; see com.kymjs.rxvolley.a.d. */
package com.kymjs.rxvolley.client;

import com.kymjs.rxvolley.a.d;

public class HttpParams extends d {
}
