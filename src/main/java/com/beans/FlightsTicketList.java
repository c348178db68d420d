/*
 * Wraps a list of flight ticket order items under the RootVo base.
 */
package com.beans;

import java.util.List;

public class FlightsTicketList extends RootVo {

	private List<FlightsTicketListItem> data;

	public List<FlightsTicketListItem> getData() {
		return data;
	}

	public void setData(List<FlightsTicketListItem> data) {
		this.data = data;
	}

}
