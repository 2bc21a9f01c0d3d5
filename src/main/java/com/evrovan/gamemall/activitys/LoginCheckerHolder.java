/*
 * Holds the single LoginChecker, created when this class is first initialized.
 */
package com.evrovan.gamemall.activitys;

class LoginCheckerHolder {
	static LoginChecker INSTANCE = new LoginChecker();
}
