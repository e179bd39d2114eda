return "fallback game"
