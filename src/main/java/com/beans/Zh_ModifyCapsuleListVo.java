/*
 * Carries a SeatingVo list under RootVo; Collections.sort on it orders seats by face price.
 */
package com.beans;

import java.util.List;

/**
 * 转机改签舱位列表实体类
 */
public class Zh_ModifyCapsuleListVo extends RootVo {
	private List<SeatingVo> data;

	public List<SeatingVo> getData() {
		return data;
	}

	public void setData(List<SeatingVo> data) {
		this.data = data;
	};
	
}
