/*
 * Class with no fields, so Gson fills nothing into it.
 */
package com.daldato.ciyuanxiu.model;

public class HelpModel {
}
