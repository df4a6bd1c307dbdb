/*
 * Serializable holder for two TechStatistics lists, total and avg. Each list is set and read
 * through its own plain accessor, and either list may be null.
 */
package com.bl.module.service.bean.self;

import java.io.Serializable;
import java.util.List;

public class ChangjunTotalData implements Serializable {

	private List<TechStatistics> total;
	private List<TechStatistics> avg;
	public List<TechStatistics> getTotal() {
		return total;
	}
	public void setTotal(List<TechStatistics> total) {
		this.total = total;
	}
	public List<TechStatistics> getAvg() {
		return avg;
	}
	public void setAvg(List<TechStatistics> avg) {
		this.avg = avg;
	}
	
	
}
