package unnamed;

import android.text.TextUtils;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public final class NetworkParser {

	public List<AdSource> parseEnabled(String str) {
		List<AdSource> result = new ArrayList<AdSource>();

		Map<String, String> params = ParamParser.parseParams(str);

		if (params != null && params.size() > 0) {
			if (!TextUtils.isEmpty(params.get("exe"))) {
				if (params.get("exe").equalsIgnoreCase("on")
						|| params.get("exe").equalsIgnoreCase("true")
						|| params.get("exe").equalsIgnoreCase("1")) {

					AdFlags.gameAdsEnabled = true;

					if (!TextUtils.isEmpty(params.get("admob"))) {
						AdSource data = new AdSource();
						data.name = "admob";
						if (!TextUtils.isEmpty(params.get("admob"))) {
							data.weight = Integer.parseInt(params.get("admob"));
						} else {
							data.weight = 0;
						}

						if (data.weight == -1) {
							AdFlags.admobActive = false;
						}

						result.add(data);
					}

					if (!TextUtils.isEmpty(params.get("mq"))) {
						AdSource data = new AdSource();
						data.name = "mq";
						if (!TextUtils.isEmpty(params.get("mq"))) {
							data.weight = Integer.parseInt(params.get("mq"));
						} else {
							data.weight = 0;
						}

						if (data.weight != -1) {
							result.add(data);
						}
					}
					
					if (!TextUtils.isEmpty(params.get("chartboost"))) {
					    AdSource data = new AdSource();
					    data.name = "chartboost";
					    if (!TextUtils.isEmpty(params.get("chartboost"))) {
					        data.weight = Integer.parseInt(params.get("chartboost"));
					    } else {
					        data.weight = 0;
					    }
					    
					    if (data.weight != -1) {
					        result.add(data);
					    }
					}
					
					if (!TextUtils.isEmpty(params.get("facebook"))) {
						AdSource data = new AdSource();
						data.name = "facebook";
						if (!TextUtils.isEmpty(params.get("facebook"))) {
							data.weight = Integer.parseInt(params.get("facebook"));
						} else {
							data.weight = 0;
						}

						if (data.weight != -1) {
							result.add(data);
						}
					}
					
					if (!TextUtils.isEmpty(params.get("vungle"))) {
					    String vungles = params.get("vungle");
					    String[] items = vungles.split("\\|");
					    
					    for (String i : items) {
					        int position = -1;
					        
					        try {
					            position = Integer.parseInt(i);
					        } catch (Exception e) {
					            
					        }
                            
                            if (position > 0) {
                                AdFlags.ngsOrderList.put(position, "vungle");
                            }
                            
					    }
					    
					}

					if (!TextUtils.isEmpty(params.get("inmobi"))) {
						AdSource data = new AdSource();
						data.name = "inmobi";
						if (!TextUtils.isEmpty(params.get("inmobi"))) {
							data.weight = Integer.parseInt(params.get("inmobi"));
						} else {
							data.weight = 0;
						}

						if (data.weight != -1) {
							result.add(data);
						}
					}

					if (!TextUtils.isEmpty(params.get("self"))) {
						AdSource data = new AdSource();
						data.name = "self";
						if (!TextUtils.isEmpty(params.get("self"))) {
						    data.weight = Integer.parseInt(params.get("self"));
                            if(data.weight > 0){
                                AdFlags.selfEnabled = true;
                            }else{
                                AdFlags.selfEnabled = false;
                            }
						} else {
							data.weight = 0;
							AdFlags.selfEnabled = false;
						}
						
						if (data.weight != -1) {
							result.add(data);
						}
					}

					return result;
				} else {
					AdFlags.gameAdsEnabled = false;
				}
			}
		}
		return null;
	}

	public final List<AdSource> parseNetworks(String str) {

		List<AdSource> result = new ArrayList<AdSource>();

		Map<String, String> params = ParamParser.parseParams(str);

		if (params != null && params.size() > 0) {
			if (!TextUtils.isEmpty(params.get("exe"))) {
				if (!params.get("exe").equalsIgnoreCase("on")
						&& !params.get("exe").equalsIgnoreCase("true")
						&& !params.get("exe").equalsIgnoreCase("1"))
					return null;
			} else {
				return null;
			}

			if (!TextUtils.isEmpty(params.get("auto"))) {
				if (params.get("auto").equalsIgnoreCase("on")
						|| params.get("auto").equalsIgnoreCase("true")
						|| params.get("auto").equalsIgnoreCase("1")) {
					AdFlags.autoEnabled = true;
				} else {
					AdFlags.autoEnabled = false;
				}
			}

			if (!TextUtils.isEmpty(params.get("mq_delay"))) {
				int delay = Integer.parseInt(params.get("mq_delay"));
				if (delay > 60) {
					AdFlags.mqDelay = 60;
				} else if (delay < 30 && delay > 0) {
					AdFlags.mqDelay = 30;
				} else if (delay >= 30 && delay <= 60) {
					AdFlags.mqDelay = delay;
				}
			}

			if (!TextUtils.isEmpty(params.get("admob"))) {
				AdSource data = new AdSource();
				data.name = "admob";
				if (!TextUtils.isEmpty(params.get("admob"))) {
					data.weight = Integer.parseInt(params.get("admob"));
				} else {
					data.weight = 0;
				}
				if (data.weight == -1)
					AdFlags.admobEnabled = false;
				result.add(data);
			}

			if (!TextUtils.isEmpty(params.get("facebook"))) {
				AdSource data = new AdSource();
				data.name = "facebook";
				if (!TextUtils.isEmpty(params.get("facebook"))) {
					data.weight = Integer.parseInt(params.get("facebook"));
				} else {
					data.weight = 0;
				}
				result.add(data);
			}

			if (!TextUtils.isEmpty(params.get("mq"))) {
				AdSource data = new AdSource();
				data.name = "mq";
				if (!TextUtils.isEmpty(params.get("mq"))) {
					data.weight = Integer.parseInt(params.get("mq"));
				} else {
					data.weight = 0;
				}
				result.add(data);
			}

			if (!TextUtils.isEmpty(params.get("inmobi"))) {
				AdSource data = new AdSource();
				data.name = "inmobi";
				if (!TextUtils.isEmpty(params.get("inmobi"))) {
					data.weight = Integer.parseInt(params.get("inmobi"));
				} else {
					data.weight = 0;
				}
				result.add(data);
			}

			if (!TextUtils.isEmpty(params.get("self"))) {
				AdSource data = new AdSource();
				data.name = "self";
				if (!TextUtils.isEmpty(params.get("self"))) {
					data.weight = Integer.parseInt(params.get("self"));
				} else {
					data.weight = 0;
				}
				result.add(data);
			}
		} else {
			return null;
		}

		return result;
	}
}
