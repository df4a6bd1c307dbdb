/*
 * Declares an empty class with no fields or methods.
 */
package com.bl.module.service.bean.self;

public class TechStatisticsData {

}
