package com.d.a.a.a.data.type;

/**
 * Names mix naming styles; refer to each exactly as declared.
 */
public enum ErrorType{
	//上下文错误
	CONTEXT_ERROR,
	//广告请求ERROR
	REQUESTADDS_ERROR,
	//网络错误
	NetError,
	//广告选择
	ADSWITCH,
	//创建广告所需要的组件错误
	RequestComponentError,
	//请求参数错误
	RequestParamsError,
	//播放器中广告始播状态错误
	AdOriginalError,
	//播放器中视图容器对象创建错误
	RequestGroupViewError,
	//播放器对象错误
	RequestPlayerError,
	//当前的参数解析错误
	ParamsParserError,
	//当前的服务器URL错误
	ParamsServerUrlError
}
