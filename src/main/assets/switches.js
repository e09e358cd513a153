// Switches of settings pages: id "s<tag>" with tag 11-14 (page 1) and 21-23 (page 2).
function loadSwitches() {
    for (var page = 1; page <= 2; page++) {
        var list = JSON.parse(JavaScriptInterface.getSharedPreferences(page));
        for (var i = 0; i < list.length; i++) {
            var box = document.getElementById('s' + page + list[i].which);
            if (box) box.checked = list[i].status == 'y';
        }
    }
}
function setSwitch(box) {
    JavaScriptInterface.setSharedPreferences(parseInt(box.id.substring(1)), box.checked ? 'y' : 'n');
}
window.onload = loadSwitches;
