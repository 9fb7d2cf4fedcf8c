<%@ taglib prefix="s" uri="urn:com.cj.sidebar" %>
<html>
<head><title>Sidebar example</title></head>
<body>
	<s:sidebar width="150px">
		<s:button value="Sidebar 1" title="First menu">
			<s:option>Intro</s:option>
			<s:option style="font-weight:bold">Nice night?</s:option>
			<s:option>Last bit</s:option>
		</s:button>
		<s:button value="Sidebar 2" opened="true" menuStyle="background-color:#ffffe0">
			<s:option>Intro</s:option>
			<s:option>Nice night?</s:option>
			<s:option>Last bit</s:option>
		</s:button>
		<s:button value="Sidebar 3" disabled="true">
			<s:option>Intro</s:option>
			<s:option>Nice night?</s:option>
			<s:option>Last bit</s:option>
		</s:button>
	</s:sidebar>
</body>
</html>
