/*
 * Has no fields or methods of its own, only what it inherits from Object.
 */
package com.norvalia.ehome.app;

public class ApplyInfo {

}
