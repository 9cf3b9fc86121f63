// Stand-in for xUtils 2 (not served by any registry here): a request's parameters; the app adds none.
package com.lidroid.xutils.http;

/**
 * Empty in this stub; xUtils's RequestParams holds query, body and file parameters.
 */
public class RequestParams {
}
