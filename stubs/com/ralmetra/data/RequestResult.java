// Stand-in for the CCB SDK's RequestResult (not served by any registry).
package com.ralmetra.data;

public class RequestResult {
}
