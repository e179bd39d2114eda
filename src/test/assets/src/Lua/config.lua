local config = {}
config.zone = 1
return config
