package com.util;

/*
 * 提供线程回调接口 服务类型 ：ITask
 */
public interface ITask<Params, Progress, Result> {
	/* 线程处理前 回调业务类定义为Params 可变参数类型 */
	public Result before(Params... params) throws Exception;

	/* 获取业务类型后 处理业务类型 */
	public void after(Result result);

	/* 执行过程中可能出现的异常 */
	public void exception();
}
