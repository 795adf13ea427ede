// Stand-in for the CCB SDK's ParamsCheckResult (not served by any registry).
package com.ralmetra.business.domain;

public class ParamsCheckResult {
}
