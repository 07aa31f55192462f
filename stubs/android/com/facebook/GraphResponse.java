// Stand-in for the Facebook SDK (facebook-core): a parameter type only.
package com.facebook;

public class GraphResponse {

    GraphResponse() {
    }
}
